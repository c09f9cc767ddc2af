/*
 * Loads native ads for several ad spaces at once and gives the host one merged list. Each loadAds
 * call creates one NativeAdLoader per space, copies the stored targeting and test settings into
 * it, and schedules it through TaskScheduler as a NativeLoadTask with a computed priority value.
 * All loaders of one call share a single AggregateListener, which counts responses until every
 * space has answered. It then queues DeliverAdsTask with the merged ads, or DeliverFailureTask
 * when no ads came back, and either task calls the host listener. Settings must be set before
 * loadAds; destroy nulls the listener, so queued deliveries are dropped.
 */
package com.ak.torch.core.loader.nati;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.schedule.PeriodicTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiNativeAdLoader implements TorchNativeAdLoader {

    /**
     * Raw type so the aggregator's Object results pass straight through. destroy sets it to null,
     * and the delivery tasks then skip the callback.
     */
    TorchAdLoaderListener listener;
    /**
     * Loaders from every loadAds call accumulate here until destroy; a repeated load adds to the
     * list rather than replacing it.
     */
    private List<TorchNativeAdLoader> loaders = new ArrayList<>();
    /**
     * Every scheduled task is kept here so destroy can cancel it with TaskScheduler.
     */
    private List<PeriodicTask> tasks = new ArrayList<>();
    private TorchAdSpace[] spaces;

    /**
     * Copied into each per-space loader as its requested ad count.
     */
    private int adCount = 4; //需要的广告数量,默认4个
    /**
     * Sequence counters for priorities 2 and 1. They persist across calls on this instance and
     * move away from zero: positive values go 2, 3, 4 and negative values go -2, -3, -4.
     */
    private int positiveSeq = 1;
    private int negativeSeq = -1;
    private HashSet<String> recomTagIds;
    private String recomAppName;
    private String recomAppKey;
    private HashSet<String> keyWords;
    private HashMap<String, String> extras;
    private int testAdType;
    private int testAdNum;//测试广告数量
    private String testAdSize;

    public MultiNativeAdLoader(TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace... spaces) {
        this.listener = listener;
        this.spaces = spaces;
    }

    @Override
    public void destroy() {
        listener = null;

        for (TorchNativeAdLoader loader : loaders) {
            loader.destroy();
        }
        loaders.clear();

        for (PeriodicTask task : tasks) {
            TaskScheduler.getInstance().cancel(task);
        }
    }

    @Override
    public void loadAds() {
        loadAds(-1);
    }

    @Override
    public void loadAds(int priority) {
        // Locks on the class object, which is shared by every instance and by the aggregator
        // callbacks. Sequence updates and result merging are therefore serialized across all
        // MultiNativeAdLoader instances.
        synchronized (MultiNativeAdLoader.class) {

            int t;
            // Maps the caller's priority to the scheduler value t. -1 and unknown values give
            // Integer.MIN_VALUE, 0 gives 1, 2 takes the next positive sequence and 1 the next
            // negative one. Example: a fresh loader called with 2, 2 and then 1 gets t = 2, 3 and
            // -2.
            switch (priority) {
                case -1:
                    t = Integer.MIN_VALUE;
                    break;
                case 0:
                    t = 1;
                    break;
                case 2:
                    positiveSeq += 1;
                    t = positiveSeq;
                    break;
                case 1:
                    negativeSeq -= 1;
                    t = negativeSeq;
                    break;
                default:
                    t = Integer.MIN_VALUE;
                    break;
            }

            // One aggregator per call, expecting one response per space in the current array. With
            // zero spaces no loader is created and the host listener is never called.
            AggregateListener emitter = new AggregateListener(spaces.length);

            List<TorchNativeAdLoader> creates = new ArrayList<>();
            // Settings are copied at this point, so changes made after loadAds apply only to later
            // calls.
            for (int i = 0; i < spaces.length; i++) {
                NativeAdLoader loader = new NativeAdLoader(spaces[i], emitter);
                loader.putExtras(extras);
                loader.addKeyWords(keyWords);
                loader.addRecomTagIds(recomTagIds);
                loader.setTestAdNum(testAdNum);
                loader.setTestAdSize(testAdSize);
                loader.setTestAdType(testAdType);
                loader.addRecomApp(recomAppName, recomAppKey);
                loader.setAdCount(adCount);
                creates.add(loader);
            }

            for (TorchNativeAdLoader r : creates) {
                // Every task of this call carries the same priority value t.
                NativeLoadTask tembo = new NativeLoadTask(r, t);
                TaskScheduler.getInstance().schedule(tembo);
                tasks.add(tembo);
            }

            loaders.addAll(creates);

            // Logs the requested spaces, with the GlobalConfig.sdkReady flag printed under the
            // label isTest.
            AkLog.info("广告请求:" + Arrays.toString(spaces) + "\nisTest:" + GlobalConfig.sdkReady);
        }

    }

    @Override
    public TorchNativeAdLoader setExtras(HashMap extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public TorchNativeAdLoader setKeyWords(HashSet keyWords) {
        this.keyWords = keyWords;
        return this;
    }

    @Override
    public TorchNativeAdLoader setRecomApp(String recomAppName, String recomAppKey) {
        this.recomAppName = recomAppName;
        this.recomAppKey = recomAppKey;
        return this;
    }

    @Override
    public TorchNativeAdLoader setRecomTagIds(HashSet recomTagIds) {
        this.recomTagIds = recomTagIds;
        return this;
    }

    @Override
    public void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    @Override
    public void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    @Override
    public void setTestAdType(int testAdType) {
        this.testAdType = testAdType;
    }

    /**
     * A null or empty array is ignored and the previous spaces are kept; new spaces take effect on
     * the next loadAds.
     */
    @Override
    public TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces) {
        if (spaces != null && spaces.length != 0) {
            this.spaces = spaces;
        }
        return this;
    }

    /**
     * 等所有广告位的广告加载完成后,进行聚合数据
     */
    final class AggregateListener implements TorchAdLoaderListener {

        /**
         * Changed only under the class lock. It equals expectedCount exactly once, so delivery is
         * triggered at most once per aggregator.
         */
        private volatile int responseCount = 0;
        private final int expectedCount;

        /**
         * Ads from all spaces, in the order their responses arrived.
         */
        private List<TorchNativeAd> ads = new CopyOnWriteArrayList<>();

        public AggregateListener(int expectedCount) {
            this.expectedCount = expectedCount;
        }

        /**
         * A failure still counts as a response. If it is the final response, ads already collected
         * from other spaces win over the error, and the error is reported only when no space
         * returned ads. Example with three spaces: success with 2 ads, fail, fail delivers the 2
         * ads.
         */
        @Override
        public final void onAdLoadFailed(int errorCode, String message) {
            synchronized (MultiNativeAdLoader.class) {
                if (onResponseReceived()) {
                    if (ads.size() != 0) {
                        deliverAds();
                    } else {
                        AppContext.execute2(new DeliverFailureTask(this, errorCode, message));
                    }

                }
            }

        }

        @Override
        public final void onAdLoadSuccess(Object o) {
            // Unchecked cast, because per-space loaders report List<TorchNativeAd>. The local
            // variable shadows the field, hence this.ads below.
            List<TorchNativeAd> ads = (List<TorchNativeAd>) o;
            synchronized (MultiNativeAdLoader.class) {
                this.ads.addAll(ads);

                if (onResponseReceived()) {
                    deliverAds();
                }
            }
        }

        /**
         * Must run under the class lock, because ++ on a volatile field is not atomic.
         */
        private boolean onResponseReceived() {
            responseCount++;
            return responseCount == expectedCount;
        }

        /**
         * List handed to the host, filled by deliverAds just before the task is queued.
         */
        List<TorchNativeAd> mergedAds = new ArrayList<>();

        private void deliverAds() {
            mergedAds.addAll(ads);
            // Delivery goes through AppContext.execute2 rather than running on the thread that
            // reported the last response.
            AppContext.execute2(new DeliverAdsTask(this));

        }

    }

    /**
     * Hands the merged ads of all spaces to the host's listener.
     */
    final class DeliverAdsTask implements Runnable {
        private final AggregateListener aggregate;

        DeliverAdsTask(AggregateListener aggregate) {
            this.aggregate = aggregate;
        }

        @Override
        public void run() {
            // The listener is checked when the task runs, so a destroy between queuing and running
            // drops the result.
            if (listener != null) {
                listener.onAdLoadSuccess(aggregate.mergedAds);
            }
        }
    }

    /**
     * Tells the host's listener that every space failed, with the last error.
     */
    final class DeliverFailureTask implements Runnable {
        private final int errorCode;
        private final String message;

        DeliverFailureTask(AggregateListener aggregate, int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }

        @Override
        public void run() {
            // The message is the one from the final failing response that completed the count.
            if (listener != null) {
                listener.onAdLoadFailed(errorCode, message);
            }
        }
    }

}
