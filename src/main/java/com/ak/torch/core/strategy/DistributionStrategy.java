/*
 * Runs one ad request for a space across several ad platforms and ends it with a success or a
 * failure. request stores the caller's request and callback, resets per-request state and asks
 * StrategyRequester for the space's strategy. Once strategyData is set, handleStrategy filters its
 * spaces by slot type and dislikes, groups them by position, and posts one StrategyTask per
 * position plus a timeout task on the main-thread handler. Each task starts a serial or parallel
 * strategy that reports to onRequestSuccess or onRequestFailed, which count finished tasks and
 * choose by finishSign: 1 takes the first success, 2 the lowest position, 3 the highest priority
 * value. callSuccess or callFail reports the event and calls back, then cancel stops the rest;
 * shared state is guarded by locking on this instance.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.PlatformFilter;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;
import com.ak.torch.base.strategy.StrategyRequester;
import com.ak.torch.base.util.AdUtils;
import com.ak.torch.core.stats.AdStatsReporter;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.request2.AdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 广告请求入口
 *
 * @param <T> Ad
 */
public final class DistributionStrategy<T> implements AdLoadParams {

    /**
     * The caller's request; request stamps its start time, and each event report uses it for the
     * elapsed time.
     */
    private AdRequest spaceBean;
    private Activity activity;
    private TorchVideoOption videoOption;
    StrategyConfig strategyData;
    private AdLoadCallback resultCallback;
    private WeakReference<TorchAdViewListener> listenerRef;
    /**
     * Successful results keyed by position, read by finish under finish signs 2 and 3.
     */
    private HashMap<Integer, AbstractStrategy.AdResult> adResults = new HashMap<>();
    /**
     * A TreeMap, so iterating its keys visits positions in ascending order, which is the order
     * tasks are posted and priorities is filled.
     */
    private TreeMap<Integer, ArrayList<SpaceConfig>> adsByPosition = new TreeMap<>();
    /**
     * The largest timeOutMs seen among the spaces of each position.
     */
    private HashMap<Integer, Integer> timeoutByPosition = new HashMap<>();
    /**
     * Tasks posted to the handler but not yet run; run moves them to runningTasks, and clearTasks
     * drops the ones still here.
     */
    private LinkedList<StrategyTask> pendingTasks = new LinkedList<>();
    private LinkedList<StrategyTask> runningTasks = new LinkedList<>();
    /**
     * Positions in ascending order; onRequestFailed removes a failed one, so under finish sign 2
     * peek gives the best position still in play.
     */
    private LinkedList<Integer> priorities = new LinkedList<>();
    /**
     * taskCount is the number of posted tasks, and finishCount the number that succeeded, failed
     * or were cleared; the request ends when the two are equal.
     */
    private int taskCount;
    private int finishCount;
    private int adWidth;
    private int adHeight;
    private String adType;
    private TimeoutTask timeoutTask;
    private Handler handler;
    /**
     * -1 means no success has been recorded yet for that rule.
     */
    private int maxCpmPosition = -1;
    private int maxPriorityPosition = -1;
    private int maxCpm = 0;
    private StringBuilder errorMessages;
    /**
     * True from request until callSuccess or callFail, which refuses overlapping requests; reset
     * leaves it alone.
     */
    private boolean requesting = false;
    int requestId;
    long startTime;
    //当前判断最佳平台的广告
    private SpaceConfig bestAd;

    public DistributionStrategy() {
        // Bound to the main looper, so every StrategyTask and the timeout run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 重置
     */
    private void reset() {
        // Clears per-request results, tasks and counters; requesting, bestAd, strategyData and the
        // request fields are not touched here.
        synchronized (this) {
            errorMessages = new StringBuilder();
            timeoutTask = new TimeoutTask();
            adsByPosition.clear();
            adResults.clear();
            timeoutByPosition.clear();
            pendingTasks.clear();
            runningTasks.clear();
            priorities.clear();
            maxCpmPosition = -1;
            maxPriorityPosition = -1;
            maxCpm = 0;
            this.taskCount = 0;
            this.finishCount = 0;
        }
    }

    /**
     * 检查是否全部请求结束
     */
    private void checkFinish(SpaceConfig space) {
        synchronized (this) {
            AkLog.debug("DistributionStrategy handleResult finishCount: " + finishCount +
                    " ,mTaskCount: " + taskCount);
            // Equality means every posted task has succeeded, failed or been cleared; for example,
            // with three tasks, two failures and one cleared task give 3 == 3.
            if (this.finishCount == this.taskCount) {
                finish(space);
            }
        }
    }

    /**
     * 处理结果集
     */
    private void callSuccess(SpaceConfig space, T data) {
        AkLog.debug("DistributionStrategy callSuccess ");

        String appSpaceId = spaceBean.getAdSpaceId();
        String plSpaceId = space.plSpaceId;
        String appId = space.appKey;
        int plId = space.plId;
        String requestId = spaceBean.getRequestId();
        int displayType = spaceBean.getSlotIndex();
        JSONArray testIds = null;
        if (strategyData != null) {
            testIds = strategyData.testIds;
        }

        // Result code 0 marks success, and the last argument is the time since request stamped the
        // start.
        new AdEventReport(
                appSpaceId, plSpaceId, appId, plId, requestId, 2, displayType, testIds)
                .setResult(this.requestId, startTime, 0, "", TimeUtils.currentTimeMillis() - spaceBean.getStartTime())
               .report();

        if (this.resultCallback != null) {
            this.resultCallback.onRequestSuccess(new AdLoadCallback.AdSuccessResult(data));
        }
        // Lets the next request through.
        requesting = false;
    }

    private void callFail(SpaceConfig space, String errMsg) {
        AkLog.debug("DistributionStrategy callFail ");

        String appSpaceId = spaceBean.getAdSpaceId();
        String plSpaceId = space.plSpaceId;
        String appId = space.appKey;
        int plId = space.plId;
        String requestId = spaceBean.getRequestId();
        int displayType = spaceBean.getSlotIndex();
        JSONArray testIds = null;
        if (strategyData != null) {
            testIds = strategyData.testIds;
        }
        new AdEventReport(
                appSpaceId, plSpaceId, appId, plId, requestId, 2, displayType, testIds)
                .setResult(this.requestId, startTime, 1, errMsg, TimeUtils.currentTimeMillis() - spaceBean.getStartTime())
               .report();

        if (this.resultCallback != null) {
            // Every failure reaches the callback with the same code, and the detail is carried in
            // errMsg.
            this.resultCallback.onRequestFailed(11040001, errMsg);
        }
        requesting = false;
    }

    /**
     * 按优先级排序，并全部放到同一位置依次请求
     *
     * @param spaces 待排序空间
     */
    private static void sortByPriority(ArrayList<SpaceConfig> spaces) {
        // After sorting, all spaces sit at position 1 with enabled set, so they form one task that
        // StrategyTask runs as a SerialStrategyTask in this order.
        Collections.sort(spaces, new PriorityComparator());

        for (SpaceConfig space : spaces) {
            space.position = 1;
            space.enabled = true;
        }
    }

    /**
     * 移除尚未执行的任务，finish为true时将其计为已结束
     */
    private void clearTasks(boolean finish) {
        synchronized (this) {
            AkLog.debug("DistributionStrategy clearTask ");
            for (int i = 0; i < this.pendingTasks.size(); i++) {
                handler.removeCallbacks(this.pendingTasks.get(i));
                // Counting cleared tasks as finished lets finishCount still reach taskCount, which
                // finish sign 2 relies on after a success at a later position.
                if (finish) {
                    this.finishCount++;
                }
            }
            this.pendingTasks.clear();
        }
    }

    private ArrayList<SpaceConfig> filterDisliked(ArrayList<SpaceConfig> supportSpaces) {

        ArrayList<SpaceConfig> platforms = new ArrayList<>();
        for (int i = 0; i < supportSpaces.size(); i++) {
            // Each space is checked by platform id against this ad space; disliked ones are
            // dropped and the rest keep their order.
            if (AdStatsReporter.getInstance().isDisliked("", supportSpaces.get(i).plId, spaceBean.getAdSpaceId(), -1)) {
                AkLog.debug("DistributionStrategy  pl" + supportSpaces.get(i).plId + " had disliked");
            } else {
                platforms.add(supportSpaces.get(i));
            }
        }
        return platforms;
    }

    final void handleStrategy() {
        synchronized (this) {
            AkLog.debug("DistributionStrategy  handleStrategy");
            ArrayList<SpaceConfig> supportSpaces = new ArrayList<>();
            // A missing or empty space list leaves supportSpaces null, and a list whose platforms
            // all fail the slot-type filter leaves it empty; both cases go to the max branch
            // below.
            if (strategyData != null && strategyData.spaces != null && strategyData.spaces.size() != 0) {
                for (int i = 0; i < strategyData.spaces.size(); i++) {
                    AkLog.debug("DistributionStrategy  supportPl " + strategyData.spaces.get(i).plId);
                    // Keeps only spaces whose platform id is allowed for this slot type.
                    if (PlatformFilter.getPlatformsByType(spaceBean.getSlotIndex())
                            .contains(strategyData.spaces.get(i).plId)) {
                        AkLog.debug("DistributionStrategy  supportPl contains");
                        supportSpaces.add(strategyData.spaces.get(i));
                    }
                }
            } else {
                supportSpaces = null;
            }

            if (supportSpaces != null && supportSpaces.size() != 0) {
                ArrayList<SpaceConfig> platforms = filterDisliked(supportSpaces);
                if (platforms.size() == 0) {
                    //所有平台都被dislike，结束请求
                    failAllDisliked();
                } else {
                    // Slot type 6 runs all its spaces serially in priority order instead of by
                    // their configured positions.
                    if (spaceBean.getSlotIndex() == 6) {
                        sortByPriority(platforms);
                    }
                    spaceBean.setExtraArray(strategyData.testIds);
                    for (SpaceConfig space : platforms) {
                        if (adsByPosition.get(space.position) == null) {
                            adsByPosition.put(space.position, new ArrayList<SpaceConfig>());
                        }
                        adsByPosition.get(space.position).add(space);
                        AkLog.debug("DistributionStrategy  addSpace position: " + space.position + " ,spaceId: " + space.plSpaceId);

                        // Keeps the largest timeout at each position; for example, spaces of 300
                        // and 700 ms at position 2 give 700.
                        if (timeoutByPosition.get(space.position) == null || timeoutByPosition.get(space.position) < space.timeOutMs) {
                            timeoutByPosition.put(space.position, space.timeOutMs);
                        }
                    }
                    if (AkLog.enabled) {
                        for (int position : adsByPosition.keySet()) {
                            ArrayList<SpaceConfig> ads = adsByPosition.get(position);
                            AkLog.debug("DistributionStrategy position: " + position + " ,timeout: " + timeoutByPosition.get(position));
                            for (SpaceConfig ad : ads) {
                                AkLog.debug("DistributionStrategy              " + ad.plSpaceId);
                            }
                        }
                    }
                    int delayTime = 0;
                    Iterator<Integer> iterator = adsByPosition.keySet().iterator();
                    // Each position starts after the largest timeouts of all earlier positions,
                    // and a position whose start would reach the overall timeOut is never posted.
                    // For example, with timeouts of 500 at position 1 and 800 at position 2, plus
                    // a position 3, and an overall 1000: position 1 starts at 0 and position 2 at
                    // 500, while position 3 would start at 1300 and is skipped, so taskCount is 2.
                    while (iterator.hasNext() && delayTime < this.strategyData.timeOut) {
                        int position = iterator.next();
                        // Only posted positions enter priorities, matching the tasks that are
                        // counted.
                        this.priorities.add(position);
                        ArrayList<SpaceConfig> ads = adsByPosition.get(position);
                        StrategyTask task = new StrategyTask(ads, position);
                        this.pendingTasks.add(task);
                        handler.postDelayed(task, delayTime);
                        taskCount++;
                        AkLog.debug("DistributionStrategy execute task position, " + position + " ,delayTime: " + delayTime);
                        delayTime += timeoutByPosition.get(position);
                    }
                    // When the overall timeout passes, onTimeout asks the running strategies for
                    // what they have.
                    handler.postDelayed(timeoutTask, this.strategyData.timeOut);
                }
            } else if (AdStatsReporter.getInstance().isDisliked("", 1, spaceBean.getAdSpaceId(), -1)) {
                //没有策略并且max被dislike，结束请求
                failAllDisliked();
            } else {
                //没有策略时用max请求一次
                AkLog.debug("DistributionStrategy  没有找到策略，执行max请求");
                AkLog.debug("DistributionStrategy maxStrategy");
                // Runs one parallel strategy on a max space built from the request's max variant;
                // retryListener ends the request directly, without task counts or the timeout
                // task.
                AdRequest maxRequest = spaceBean.getMaxRequest();
                SpaceConfig maxSpace = new SpaceConfig(AdUtils.buildMaxSpace(maxRequest.getAdSpaceId(), ""));
                maxSpace.maxFlag = 1;
                ArrayList<SpaceConfig> maxSpaces = new ArrayList<>();
                maxSpaces.add(maxSpace);
                ParallelStrategyTask<T> task = new ParallelStrategyTask<>(maxSpaces, 1);
                task.setPosition(adWidth);
                task.setAdType(adHeight);
                task.setTag(adType);
                // The view listener is held weakly, so null is passed if it has been collected.
                task.start(maxRequest, new retryListener(this), activity, videoOption, listenerRef.get());
            }
        }
    }

    private void finish(SpaceConfig space) {
        synchronized (this) {
            if (errorMessages.length() > 0) {
                // Drops the trailing comma that onRequestFailed appends; for example, 'a,b,'
                // becomes 'a,b'.
                errorMessages.deleteCharAt(errorMessages.length() - 1);
            }

            AkLog.debug("DistributionStrategy finish sign: " + this.strategyData.finishSign + " ,error: " + errorMessages);
            // Under finish sign 1, a success ends the request at once in onRequestSuccess, so
            // reaching finish means no success arrived.
            if (this.strategyData.finishSign == 1) { //finish_sign: 1- 最快返回数据  2- 按照优先级  3-最高cpm
                callFail(space, errorMessages.toString());
            } else {
                AkLog.debug("DistributionStrategy finish mAds size: " + adResults.size());
                if (adResults.size() == 0) {
                    callFail(space, errorMessages.toString());
                } else {
                    if (this.strategyData.finishSign == 2) {
                        // Sign 2 returns the success at the lowest position, and sign 3 the one
                        // with the highest priority value.
                        callSuccess(bestAd, (T) adResults.get(maxPriorityPosition).data);
                    } else if (this.strategyData.finishSign == 3) {
                        callSuccess(bestAd, (T) adResults.get(maxCpmPosition).data);
                    }

                }
            }
            // Removes pending tasks and the timeout and clears the callback, so later results are
            // ignored.
            cancel();
        }
    }

    /**
     * 所有平台都被dislike，或者没有策略并且max被dislike
     */
    private void failAllDisliked() {
        AkLog.debug("DistributionStrategy所有平台都被dislike，或者没有策略并且max被dislike");
        // Fails against a max space built from the ad space id, so the event report has a space to
        // name.
        callFail(new SpaceConfig(AdUtils.buildMaxSpace(spaceBean.getAdSpaceId(), "")), "所有平台都被dislike，或者没有策略并且max被dislike");
    }

    private void onTimeout() {
        synchronized (this) {
            AkLog.debug("DistributionStrategy timeout get result ");
            // Running strategies are asked for their result, while pending tasks are left to the
            // handler.
            for (int i = 0; i < runningTasks.size(); i++) {
                if (runningTasks.get(i).strategy != null) {
                    runningTasks.get(i).strategy.getResult();
                }
            }
        }
    }

    private void cancel() {
        AkLog.debug("DistributionStrategy cancel ");
        clearTasks(false);
        handler.removeCallbacks(this.timeoutTask);
        // onRequestSuccess and onRequestFailed return early once this is null.
        resultCallback = null;
    }

    @Override
    public final void onRequestSuccess(SpaceConfig space, AbstractStrategy.AdResult result, int position) {
        synchronized (this) {
            // Results arriving after the request has ended are dropped.
            if (this.resultCallback == null) {
                return;
            }

            AkLog.debug("DistributionStrategy onRequestSuccess spaceId: " + space.plSpaceId + " ,finish_sign: " + this.strategyData.finishSign + " ,position: " + position + "" + result.priority);
            this.finishCount++;
            if (strategyData.finishSign == 1) {
                callSuccess(space, (T) result.data);
                cancel();
            } else {
                if (this.strategyData.finishSign == 3) {
                    // Only a strictly greater value wins, so on equal values the earlier report
                    // stays; for example, priorities 5, 8, 8 keep the first 8.
                    if (maxCpmPosition == -1 || maxCpm < result.priority) {
                        maxCpm = result.priority;
                        maxCpmPosition = position;
                        bestAd = space;
                    }
                    AkLog.debug("DistributionStrategy cpm maxCpm: " + maxCpm + " ,maxCpmPosition: " + maxCpmPosition);
                } else if (this.strategyData.finishSign == 2) {
                    AkLog.debug("DistributionStrategy priority maxPriority: " + priorities.peek());
                    // The lowest position that has not failed has succeeded, so no better result
                    // can come. For example, with positions 1, 2 and 3, if 1 fails then priorities
                    // is [2, 3], and a success at 2 ends the request.
                    if (priorities.peek() == position) {
                        callSuccess(space, (T) result.data);
                        cancel();
                        return;
                    } else {
                        // A lower position may still succeed, so the best result so far is kept;
                        // pending later positions are cleared but counted as finished.
                        if (maxPriorityPosition == -1 || position < maxPriorityPosition) {
                            maxPriorityPosition = position;
                            bestAd = space;
                        }
                        clearTasks(true);
                    }
                    AkLog.debug("DistributionStrategy maxPriorityPosition: " + maxPriorityPosition);
                }
                // Stored for finish under signs 2 and 3.
                this.adResults.put(position, result);
                checkFinish(space);
            }
        }
    }

    @Override
    public final void onRequestFailed(SpaceConfig space, String errorMsg, int position) {
        synchronized (this) {
            if (this.resultCallback == null) {
                return;
            }

            this.finishCount++;
            // Messages are joined with commas, and finish removes the last one.
            errorMessages.append(errorMsg).append(",");

            // Removed by value, not by index, so under sign 2 a failed position no longer blocks a
            // success at a later one.
            priorities.remove((Integer) position);

            AkLog.debug("DistributionStrategy onRequestFailed ");
            checkFinish(space);
        }
    }

    public final boolean request(@NonNull AdRequest request, Activity callerActivity,
                                 TorchVideoOption option, AdLoadCallback callback, TorchAdViewListener listener, int width, int height, String type) {
        synchronized (this) {
            AkLog.debug("DistributionStrategy request mIsRequesting: " + requesting + " spaceId: " + request.getAdSpaceId());
            // A second call while a request is in flight is refused with false.
            if (requesting) {
                return false;
            }

            this.spaceBean = request;
            // Stamped before any work, so event reports measure the whole request.
            this.spaceBean.setStartTime(System.currentTimeMillis());
            this.activity = callerActivity;
            this.videoOption = option;
            this.resultCallback = callback;
            listenerRef = new WeakReference<>(listener);
            this.adWidth = width;
            this.adHeight = height;
            this.adType = type;
            // Runs after the new fields are set, and clears only results, tasks and counters.
            reset();
            StrategyRequester requester = new StrategyRequester(request.getAdSpaceId());
            requester.setDisplayType(request.getSlotIndex());
            // Marked before the request: a strategy that answers at once may already end it.
            requesting = true;
            requester.request(new StrategyListener(this));
            return true;
        }
    }

    private final class StrategyTask implements Runnable {

        private ArrayList<SpaceConfig> spaceList;
        private int position;
        private AbstractStrategy<T> strategy;

        private StrategyTask(ArrayList<SpaceConfig> spaceList, int position) {
            this.spaceList = spaceList;
            this.position = position;
        }

        @Override
        public final void run() {
            synchronized (DistributionStrategy.this) {
                // Moving the task from pending to running means clearTasks no longer touches it
                // and onTimeout can reach it.
                pendingTasks.remove(this);
                runningTasks.add(this);
                AkLog.debug("DistributionStrategy execute strategyTask position: " + position);
                // An empty list gives no strategy; otherwise the first space's enabled flag, as
                // set by sortByPriority, picks serial over parallel.
                this.strategy = this.spaceList.size() == 0 ? null :
                        this.spaceList.get(0).enabled ? new SerialStrategyTask<>(this.spaceList, this.position) :
                                new ParallelStrategyTask<>(this.spaceList, this.position);
                if (this.strategy != null) {
                    this.strategy.setPosition(adWidth);
                    this.strategy.setAdType(adHeight);
                    this.strategy.setTag(adType);
                    // Passing this instance routes the strategy's results to onRequestSuccess and
                    // onRequestFailed.
                    this.strategy.start(spaceBean, DistributionStrategy.this, activity, videoOption, listenerRef.get());
                }
            }
        }
    }

    /**
     * Ends the request with the result of the "max" space, used when the space has no strategy.
     */
    private final class retryListener implements AdLoadParams {

        private final DistributionStrategy<T> owner;

        private retryListener(DistributionStrategy<T> owner) {
            this.owner = owner;
        }

        @Override
        public void onRequestSuccess(SpaceConfig space, AbstractStrategy.AdResult result, int position) {
            // Locks the owner so these calls do not interleave with its other state changes.
            synchronized (owner) {
                owner.callSuccess(space, (T) result.data);
                owner.cancel();
            }
        }

        @Override
        public void onRequestFailed(SpaceConfig space, String errorMsg, int position) {
            synchronized (owner) {
                owner.callFail(space, errorMsg);
                owner.cancel();
            }
        }
    }

    /**
     * Posted once per request with the overall timeOut as its delay, and replaced by a new
     * instance on each reset.
     */
    private final class TimeoutTask implements Runnable {

        @Override
        public final void run() {
            DistributionStrategy.this.onTimeout();
        }
    }

}
