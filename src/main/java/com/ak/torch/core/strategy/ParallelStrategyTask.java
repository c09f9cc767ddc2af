/*
 * Requests every ad space of one strategy level at the same time and picks a single winner for the
 * callback. When the first space's finishSignSpace is 3, spaces with a nonzero roFlag are ranked
 * with a preset price of zjsFlag times discount, and the rest bid in real time, with the best
 * real-time bid tracked as answers arrive. Once no real-time space is still waiting, the best
 * real-time bid is compared with the head of the ranked list. Otherwise the choice waits until
 * every space has answered, or until getResult forces it. A protected space can be requested alone
 * first through ProtectedRequestListener, and that listener then requests the others. Every method
 * locks on the task, and cancel nulls the callback so later answers are ignored.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AdRequester;
import com.ak.torch.core.request2.AdRequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public final class ParallelStrategyTask<T> extends AbstractStrategy<T> implements AdRequestCallback<T> {
    /**
     * The real-time space whose discounted cpm is the highest seen so far. It always changes
     * together with maxRealTimeResult.
     */
    private StrategyConfig.SpaceConfig maxRealTimeSpace;
    private AdResult maxRealTimeResult;
    /**
     * Maps each space to its result. start fills it with a preset price that has no ad data, and a
     * success replaces that entry with the returned cpm and data. Lookups rely on SpaceConfig
     * equals and hashCode.
     */
    private HashMap<StrategyConfig.SpaceConfig, AdResult> spaceCpmMap = new HashMap<>();
    /**
     * The order set by sortSpaces decides which space peek returns for the comparison in
     * handleResult. A space is removed only when it fails.
     */
    private LinkedList<StrategyConfig.SpaceConfig> rankedSpaces = new LinkedList<>();
    /**
     * Real-time spaces that have not answered yet. An empty list means every real-time bid is in.
     */
    private LinkedList<StrategyConfig.SpaceConfig> unrankedSpaces = new LinkedList<>();

    /**
     * Package-private so that ProtectedRequestListener can read maxThreshold.
     */
    StrategyConfig.SpaceConfig protectedSpace;

    /**
     * With 1, the first success wins at once and a forced finish reports a timeout. With 3, start
     * builds the ranked and real-time split. Any other value leaves both lists empty.
     */
    private int finishSign;
    /**
     * Counts answers of either kind. When it equals strategies.size(), handleResult calls finish.
     */
    private int finishedCount;

    public ParallelStrategyTask(@NonNull ArrayList<StrategyConfig.SpaceConfig> strategies, int strategyIndex) {
        super(strategies, strategyIndex);
    }

    /**
     * Called after each answer. Example: the best real-time bid is 120 and the ranked head's price
     * is 100, so the real-time space wins. If the head's price is 150 and that space has returned
     * data, the head wins. If the head has no data yet, or no real-time bid succeeded, nothing
     * happens and the task waits for more answers.
     */
    private void handleResult(StrategyConfig.SpaceConfig space) {
        synchronized (this) {
            if (finishedCount == strategies.size()) {//所有平台均已完成
                AkLog.debug("StrategyParallelTask handleResult all finish");
                finish(space);
            } else if (unrankedSpaces.size() == 0 && rankedSpaces.size() > 0) {//所有实时竞价的平台均已出结果,与排单平台的最高cpm比较
                AkLog.debug("StrategyParallelTask all real time ecpm space over");
                if (maxRealTimeResult != null) {
                    AkLog.debug("StrategyParallelTask real time max ecpm: " + maxRealTimeResult.priority + " ,no real time max ecpm: " + spaceCpmMap.get(rankedSpaces.peek()).priority);
                    // A tie goes to the real-time bid. The head's priority is its preset price
                    // until that space succeeds, and its discounted cpm after that.
                    if (maxRealTimeResult.priority >= spaceCpmMap.get(rankedSpaces.peek()).priority) {
                        AkLog.debug("StrategyParallelTask call success ");
                        callback.onRequestSuccess(maxRealTimeSpace, maxRealTimeResult, strategyIndex);
                        cancel();
                    } else {
                        AkLog.debug("StrategyParallelTask no real time ecpm ad: " + spaceCpmMap.get(rankedSpaces.peek()).data);
                        if (spaceCpmMap.get(rankedSpaces.peek()).data != null) {
                            AkLog.debug("StrategyParallelTask call success ");
                            callback.onRequestSuccess(rankedSpaces.peek(), spaceCpmMap.get(rankedSpaces.peek()), strategyIndex);
                            cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts in place with PriorityComparator. The loop only logs, using the same zjsFlag times
     * discount product that start uses as the preset price.
     */
    private void sortSpaces() {
        if (rankedSpaces == null || rankedSpaces.size() == 0) {
            AkLog.debug("StrategyParallelTask no need sortSpaces");
            return;
        }
        AkLog.debug("StrategyParallelTask sortSpaces");
        Collections.sort(rankedSpaces, new PriorityComparator());
        if (AkLog.enabled) {
            for (StrategyConfig.SpaceConfig spaceConfig : rankedSpaces) {
                String plSpaceId = spaceConfig.plSpaceId;
                double cpm = spaceConfig.zjsFlag * spaceConfig.discount;
                AkLog.debug("StrategyParallelTask spaceId " + plSpaceId + " ,cpm: " + cpm);
            }
        }
    }

    /**
     * Makes the final choice at most once, because it returns when cancelled and always ends by
     * calling cancel. It drops the trailing comma left by the last error entry.
     */
    private void finish(StrategyConfig.SpaceConfig space) {
        synchronized (this) {
            AkLog.debug("StrategyParallelTask finish " + callback);
            if (isCancelled()) return;
            if (logBuilder.length() > 0) {
                logBuilder.deleteCharAt(logBuilder.length() - 1);
            }
            AkLog.debug("StrategyParallelTask finish sign: " + finishSign + " ,error: " + logBuilder.toString());
            // With sign 1, any success has already called back and cancelled the task, so reaching
            // this point means no space succeeded.
            if (finishSign == 1) {
                logBuilder.append("all platform time out");
                if (callback != null) {
                    AkLog.debug("StrategyParallelTask call fail");
                    callback.onRequestFailed(space, logBuilder.toString(), strategyIndex);
                }
            } else {
                StrategyConfig.SpaceConfig maxSpace = null;
                AdResult maxAd = null;
                Set<StrategyConfig.SpaceConfig> keys = spaceCpmMap.keySet();
                for (StrategyConfig.SpaceConfig key : keys) {
                    AdResult ad = spaceCpmMap.get(key);
                    // Entries that still hold only a preset price (not answered, or failed) are
                    // skipped.
                    if (ad.data == null) continue;
                    // The comparison is strict, so among equal prices the first one in HashMap
                    // iteration order wins, and that order is not defined.
                    if (maxAd == null || (ad.priority > maxAd.priority)) {
                        maxSpace = key;
                        maxAd = ad;
                    }
                }
                AkLog.debug("StrategyParallelTask finish maxAd: " + maxAd);
                if (maxAd != null) {
                    AkLog.debug("StrategyParallelTask call success");
                    callback.onRequestSuccess(maxSpace, maxAd, strategyIndex);
                } else {
                    logBuilder.append(" others platforms time out");
                    AkLog.debug("StrategyParallelTask call fail");
                    callback.onRequestFailed(space, logBuilder.toString(), strategyIndex);
                }
            }
            cancel();
        }
    }

    /**
     * Nulling callback is the cancelled flag checked by isCancelled. Clearing strategies makes
     * getResult and the protected listener's request loops do nothing afterward.
     */
    void cancel() {
        synchronized (this) {
            AkLog.debug("StrategyParallelTask cancel");
            callback = null;
            strategies.clear();
        }
    }

    boolean isCancelled() {
        synchronized (this) {
            return callback == null;
        }
    }

    /**
     * Forces a decision with whatever has arrived so far. The first space is passed only as the
     * space named on failure.
     */
    @Override
    public void getResult() {
        synchronized (this) {
            AkLog.debug("StrategyParallelTask getResult has cancel " + (callback == null));
            if (strategies.size() > 0) {
                finish(strategies.get(0));
            }
        }
    }

    /**
     * The started flag makes a second call a no-op.
     */
    @Override
    public void start(@NonNull AdRequest adInfo, @NonNull AdLoadParams loadParams, @Nullable Activity activity, @Nullable TorchVideoOption option, TorchAdViewListener listener) {
        synchronized (this) {
            if (started) return;
            super.start(adInfo, loadParams, activity, option, listener);
            AdRequester requester = new AdRequester();
            {
                // The first space's sign applies to the whole task.
                finishSign = strategies.get(0).finishSignSpace;
                AkLog.debug("StrategyParallelTask requestAd position: " + strategyIndex + " ,finish_sign: " + finishSign);
                if (finishSign == 3) {
                    for (StrategyConfig.SpaceConfig spaceConfig : strategies) {
                        AkLog.debug("StrategyParallelTask plId: " + spaceConfig.plId + " ,spaceId: " + spaceConfig.plSpaceId + " ,ro: " + spaceConfig.roFlag + " ,zjs: " + spaceConfig.zjsFlag + " .zk: " + spaceConfig.discount);
                        // If several spaces have plId 1 and a positive maxThreshold, the last one
                        // in the list becomes the protected space.
                        if (spaceConfig.maxThreshold > 0 && spaceConfig.plId == 1) {//存在保量平台
                            protectedSpace = spaceConfig;
                            AkLog.debug("StrategyParallelTask protected spaceId: " + spaceConfig.plSpaceId + " ,maxThreshold: " + spaceConfig.maxThreshold);//存在保量平台
                        }
                        if (spaceConfig.roFlag != 0)
                            rankedSpaces.offer(spaceConfig);//记录的是排单的平台
                        else unrankedSpaces.add(spaceConfig);//记录的是实时竞价的平台集合
                        // The preset price is truncated to an int. For example, zjsFlag 150 with
                        // discount 0.85 gives 127.
                        spaceCpmMap.put(spaceConfig, new AdResult((int) (spaceConfig.zjsFlag * spaceConfig.discount)));
                    }
                }
                sortSpaces();//对排单的平台,按照cpm计算值进行排序
            }
            boolean requesting = false;
            // The protected space is only set when the sign is 3. It goes first alone when it bids
            // in real time, or when its preset zjsFlag already reaches maxThreshold. In every
            // other case all spaces are requested together below.
            if (protectedSpace != null && (protectedSpace.roFlag == 0 || protectedSpace.zjsFlag >= protectedSpace.maxThreshold)) {//存在保量平台,且其roFlag为0或zjs不小于阈值时,先请求保量平台
                AkLog.debug("StrategyParallelTask request protected");
                requesting = true;
                requester.requestAd(protectedSpace, adInfo, new ProtectedRequestListener(this, requester, adInfo, activity, option, listener), activity, option, listener);
            }
            if (!requesting) {
                AkLog.debug("StrategyParallelTask no protected request all spaces");
                for (StrategyConfig.SpaceConfig space : strategies) {
                    requester.requestAd(space, adInfo, this, activity, option, listener, position, adType, placeTag);
                }
            }
        }
    }

    /**
     * Removing the space from both lists stops it from holding up the real-time wait and takes it
     * out of the ranked comparison. Its preset entry stays in the map with no data.
     */
    @Override
    public void onRequestFailed(StrategyConfig.SpaceConfig space, AdRequest adInfo, int type, String msg) {
        synchronized (this) {
            if (!isCancelled()) {
                logBuilder.append("plId:").append(adInfo.getPlId()).append(",errorCode:").append(type)
                        .append(",errorMsg:").append(msg).append(",");
                finishedCount++;
                rankedSpaces.remove(space);
                unrankedSpaces.remove(space);
                AkLog.debug("StrategyParallelTask onRequestFailed placeId: " + space.plSpaceId + " ,code: " + type + " ,msg: " + msg);
                handleResult(space);
            }
        }
    }

    /**
     * cpm is scaled by the space's discount before any comparison. For example, 200 with discount
     * 0.9 becomes 180.
     */
    @Override
    public void onRequestSuccess(StrategyConfig.SpaceConfig space, T data, int cpm) {
        synchronized (this) {
            if (!isCancelled()) {
                cpm = (int) (cpm * space.discount);
                finishedCount++;
                AkLog.debug("StrategyParallelTask onRequestSuccess spaceId: " + space.plSpaceId + " ,cpm: " + cpm);
                if (finishSign == 1) {
                    AkLog.debug("StrategyParallelTask onRequestSuccess finish_sign=time call success");
                    callback.onRequestSuccess(space, new AdResult(cpm, data), strategyIndex);
                    cancel();
                } else {
                    spaceCpmMap.put(space, new AdResult(cpm, data));
                    AkLog.debug("StrategyParallelTask saveAd spaceId: " + space.plSpaceId + " ,cpm: " + cpm);
                    // The remove returns true only for a real-time space that was still waiting.
                    // The strict comparison means the first arrival keeps a tie.
                    if (unrankedSpaces.remove(space)) {
                        if (maxRealTimeResult == null) {
                            maxRealTimeResult = new AdResult(cpm, data);
                            maxRealTimeSpace = space;
                            AkLog.debug("StrategyParallelTask new max spaceId: " + space.plSpaceId + " ,cpm: " + maxRealTimeResult.priority);
                        } else if (cpm > maxRealTimeResult.priority) {
                            maxRealTimeResult = new AdResult(cpm, data);
                            maxRealTimeSpace = space;
                            AkLog.debug("StrategyParallelTask replace max spaceId: " + space.plSpaceId + " ,cpm: " + maxRealTimeResult.priority);
                        }
                        AkLog.debug("StrategyParallelTask current real ecpm max cpm: " + maxRealTimeResult.priority);
                    }
                    handleResult(space);
                }
            }
        }
    }
}
