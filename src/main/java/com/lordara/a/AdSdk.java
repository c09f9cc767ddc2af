/*
 * Serves as the single entry point for loading ads from several vendor adapters. init stores the
 * configuration, prepares reporting and the image loader, and starts one policy fetch; once that
 * policy arrives, initVendors creates and initializes at most one adapter per vendor letter and
 * records it in vendorAdapters. Each public load method generates a request id and waits in
 * runAfterInit until the policy is ready. A private request method then calls selectAd to pick a
 * vendor unit for the named slot and hands a callback object to that vendor's AdLoader. Those
 * callbacks report events through AdReporter, run checkClickRisk on clicks, feed failures into
 * adCache through handleLoadError, and forward events to the caller's listener on the UI thread
 * only while the Activity is still active. All mutable state sits in this singleton with no
 * synchronization, and init must run first because the load paths and setUserId check that
 * adConfig is set.
 */
package com.lordara.a;

import ad.adapter.AdLoader;
import ad.adapter.BaiduAdapter;
import ad.adapter.GdtAdapter;
import ad.adapter.KsAdProvider;
import ad.adapter.MintegralAdapter;
import ad.adapter.MobAdapter;
import ad.adapter.ReflectiveAdLoader;
import ad.image.ImageLoader;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.policy.AdApiConfig;
import ad.policy.AdException;
import ad.policy.AdPolicyManager;
import ad.policy.AdReporter;
import ad.util.ActivityUtil;
import ad.util.ConditionChecker;
import ad.util.IdGenerator;
import ad.util.PackageUtil;
import ad.util.RequestHook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdSdk {

    /**
     * The policy request sends this code together with getVersionName as the client version
     * string, so version 1.4.6 with code 49 goes out as "1.4.6(49)".
     */
    public static int getVersionCode() {
        return 49;
    }

    public static String getVersionName() {
        return "1.4.6";
    }

    /**
     * Receives the result of the policy fetch. If the policy is already loaded, ensureInitialized
     * calls onSuccess at once; otherwise it queues the listener and calls one of the two methods
     * when the running fetch ends.
     */
    public interface InitListener {

        void onSuccess();

        void onFailure();

    }

    /**
     * Shared failure callback for every ad listener. Codes from -10000 to -10013 are raised by
     * AdSdk itself, while any other code is passed through from the vendor adapter. The first
     * argument is null when a whole native express or draw video list load fails.
     */
    public interface BaseListener {

        void onError(String requestId, int errorCode, String message);

    }

    /**
     * Once the splash timeout has fired, SplashAdCallback forwards none of these calls, so a
     * caller that received -10005 hears nothing more for that request.
     */
    public interface SplashAdListener extends BaseListener {

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdDismiss(String requestId);

    }

    /**
     * When the policy enables reward reporting, onReward arrives only after the server accepts the
     * report, and onAdClose is held back until that report has finished, whatever its outcome.
     */
    public interface RewardVideoAdListener extends BaseListener {

        void onAdLoad(String requestId);

        void onVideoCached(String requestId);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onReward(String requestId);

        void onVideoComplete(String requestId);

        void onAdClose(String requestId);

    }

    public interface InterstitialAdListener extends BaseListener {

        void onAdLoad(String requestId);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

    }

    public interface BannerAd {

        void setRefreshInterval(int refreshInterval);

        void destroy();

    }

    /**
     * The BannerAd passed to onAdLoad is left to the caller to destroy. If the Activity is no
     * longer active when the banner is ready, the SDK destroys it itself and onAdLoad is never
     * called.
     */
    public interface BannerAdListener extends BaseListener {

        void onAdLoad(String requestId, BannerAd ad);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

    }

    /**
     * Items handed out by NativeExpressAdListener.onAdLoad. When the load finishes after the
     * Activity has become inactive, AdSdk destroys every item instead of delivering it.
     */
    public interface NativeExpressAd {

        String getId();

        void render(ViewGroup container);

        void destroy();

    }

    /**
     * onAdLoad carries no request id, and its list holds at most one ad per selected slot. Per-ad
     * events carry the id the vendor adapter passes for that ad.
     */
    public interface NativeExpressAdListener extends BaseListener {

        void onAdLoad(List<NativeExpressAd> ads);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onAdClose(String requestId);

    }

    public interface DrawVideoEntry {

        String getId();

        void render(ViewGroup container);

    }

    /**
     * onClick receives the position the vendor reports through DrawEntryCallback.onAdCount.
     */
    public interface DrawVideoEntryListener extends BaseListener {

        void onLoad(String requestId, DrawVideoEntry entry);

        void onClick(String requestId, int position);

    }

    public interface DrawVideoAd {

        String getId();

        void render(ViewGroup container);

        void startVideo();

        void stopVideo();

        void pauseVideo();

        void resumeVideo();

        void destroy();

    }

    /**
     * Behaves like NativeExpressAdListener: a single onAdLoad with the merged list, then per-ad
     * events keyed by the id the vendor adapter supplies.
     */
    public interface DrawVideoAdListener extends BaseListener {

        void onAdLoad(List<DrawVideoAd> ads);

        void onAdShow(String requestId);

        void onAdClick(String requestId);

        void onVideoStart(String requestId);

        void onVideoPause(String requestId);

        void onVideoResume(String requestId);

        void onVideoComplete(String requestId);

    }

    /**
     * Used only by the fragment from getDrawVideoFragment. Its calls are made on whatever thread
     * the adapter fires them on rather than posted to the UI thread, and each call is skipped once
     * the Activity is inactive.
     */
    public interface DrawVideoListener {

        void onVideoShow(String requestId, int progress);

        void onVideoStart(String requestId, int progress);

        void onVideoPause(String requestId, int progress);

        void onVideoResume(String requestId, int progress);

        void onVideoComplete(String requestId, int progress);

        void onVideoError(String requestId, int progress, int errorCode);

    }

    /**
     * S_INSTANCE is created when getInstance first touches this holder class; JVM class
     * initialization guarantees that creation happens once, even across threads.
     */
    private static class SingletonHolder {
        private static AdSdk S_INSTANCE = new AdSdk();
    }

    public static AdSdk getInstance() {
        return SingletonHolder.S_INSTANCE;
    }

    private AdSdk() {
    }

    /**
     * Policy fetch state as ensureInitialized moves it: 0 before any fetch or after a failed one,
     * 1 while a fetch is running, and 2 once the policy has loaded and the vendors are
     * initialized.
     */
    private int initState = 0;
    AdConfig adConfig;
    Handler handler;
    /**
     * Source of the policy: slot lookup, vendor choice, vendor configs, click limits and cooldowns
     * all go through this one instance.
     */
    AdPolicyManager adCache = new AdPolicyManager();
    /**
     * Listeners waiting for the running fetch. onPolicyLoaded empties it before calling any of
     * them.
     */
    private List<InitListener> initListeners = new ArrayList<>();
    /**
     * Set by init; nothing in this class sets it back to false.
     */
    private boolean working;
    /**
     * Time in milliseconds of the last reward request that passed the throttle checks in
     * loadRewardVideoAd.
     */
    private long lastRewardRequestTime = 0;
    /**
     * True from an accepted reward request until selection fails, the 10 s timeout fires, or
     * RewardAdCallback receives any vendor event. It is package-visible so that callback can clear
     * it.
     */
    boolean rewardLoading = false;
    /**
     * Initialized adapters, keyed by the full vendor config key chosen in initVendors. Load
     * requests look them up with request.getVendor().
     */
    private Map<String, AdLoader> vendorAdapters = new HashMap<>();

    /**
     * 非阻塞，init 初始化 sdk，执行拉取策略网络请求
     * 在需要使用 AdSdk 的 Application 中调用
     * @param context Context
     * @param config 初始化数据
     * @param listener 初始化拉取策略回调
     */
    public void init(Context context, AdConfig config, InitListener listener) {
        AdLog.setLevel(config.isDebug() ? android.util.Log.DEBUG : android.util.Log.ERROR);
        ConditionChecker.checkNotNull(context, "context");
        ConditionChecker.checkNotNull(config, "config");
        working = true;
        // new Handler() binds to the calling thread's Looper and fails on a thread without one.
        // The splash and reward timeouts are posted to this handler, so init is called from a
        // thread with a Looper, normally the main thread.
        handler = new Handler();
        // Only the application context is kept and passed on, so the singleton and the policy
        // fetch never hold the caller's Activity.
        context = context.getApplicationContext();
        // Runs before the config is stored and handed to AdApiConfig and AdReporter, so the
        // manifest flag is already applied when they read it.
        applyTestFlag(context, config);
        this.adConfig = config;
        // In debug builds only, verifyFileProviders throws IllegalArgumentException if the app's
        // FileProvider paths do not map as the adapters expect.
        if (adConfig.isDebug()) {
            verifyFileProviders(context);
        }
        AdApiConfig.getInstance().initialize(context, adConfig);
        AdReporter.getInstance().setConfig(adConfig);
        initImageLoader(context);
        // Starts the policy fetch without blocking and lets the listener hear the result. A fetch
        // that is already running or already finished is not repeated.
        ensureInitialized(context, listener);
        AdReporter.getInstance().reportAppInfo(context);
    }

    /**
     * 可以展示广告若返回 false，需要执行 init 方法
     */
    public boolean isWorking() {
        return working;
    }

    /**
     * 设置用户id
     * 在 init 后设置
     * @param userId 用户id
     */
    public void setUserId(String userId) {
        // The stored id is read later in RewardAdCallback.onReward for the reward report, where
        // null is sent as an empty string.
        ConditionChecker.check(adConfig != null, "AdSdk is not initialized");
        adConfig.setUserId(userId);
    }

    public void loadSplashAd(final Activity activity, final String adName, final ViewGroup container, final int timeoutMs, final SplashAdListener listener) {
        // Captured before the policy wait so that the time spent fetching the policy comes out of
        // the caller's splash timeout.
        final long start = System.currentTimeMillis();
        final String requestId = IdGenerator.newId();
        // This check reports only when there is a listener and an active Activity to tell; in
        // every other case the request continues with the null container.
        if (container == null && listener != null && ActivityUtil.isActive(activity)) {
            listener.onError(requestId, -10002, "container 不能为 null");
            return;
        }
        runAfterInit(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                // Example: timeoutMs 3000 with a policy wait of 1200 ms leaves 1800 ms for the
                // vendor. A wait of 3000 ms or more leaves zero or less and ends with -10001.
                int newTimeoutMs = timeoutMs - (int) (System.currentTimeMillis() - start);
                if (newTimeoutMs <= 0) {
                    AdLog.e("adsdk", "拉取配置超时");
                    if (listener != null && ActivityUtil.isActive(activity)) {
                        listener.onError(requestId, -10001, "拉取配置超时");
                    }
                    return;
                }
                // Checked again because the policy may arrive after the Activity has closed; in
                // that case nothing is requested and no callback is made.
                if (ActivityUtil.isActive(activity)) {
                    requestSplash(activity, requestId, adName, container, newTimeoutMs, listener);
                }
            }
        });
    }

    public void loadRewardVideoAd(final Activity activity, final String adName, final boolean portrait, final RewardVideoAdListener listener) {
        final String requestId = IdGenerator.newId();
        long now = System.currentTimeMillis();
        // Example: a call 3000 ms after the previous accepted one is rejected with -10003 and does
        // not update lastRewardRequestTime.
        if (now - lastRewardRequestTime < 5000) {
            // 5秒内禁止多次调用
            if (listener != null) {
                listener.onError(requestId, -10003, "操作太频繁");
            }
            return;
        }
        // While a load is still marked in progress, calls made between 5 s and 60 s after the last
        // accepted one get -10004. After 60 s a new load is allowed even if rewardLoading was
        // never cleared.
        if (rewardLoading && (now - lastRewardRequestTime) < 60000) {
            if (listener != null) {
                listener.onError(requestId, -10004, "已在加载");
            }
            return;
        }
        // Recorded before waiting for the policy, so the throttle already covers calls made while
        // the fetch is running.
        lastRewardRequestTime = now;
        rewardLoading = true;
        runAfterInit(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isActive(activity)) {
                    requestRewardVideo(activity, requestId, adName, portrait, listener);
                }
            }
        });
    }

    public void loadInterstitialAd(final Activity activity, final String adName, final float width, final InterstitialAdListener listener) {
        final String requestId = IdGenerator.newId();
        runAfterInit(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isActive(activity)) {
                    requestInterstitial(activity, requestId, adName, width, listener);
                }
            }
        });
    }

    public void loadBannerAd(final Activity activity, final String adName, final ViewGroup container, final float width, final float height, final BannerAdListener listener) {
        final String requestId = IdGenerator.newId();
        runAfterInit(activity, requestId, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isActive(activity)) {
                    requestBanner(activity, requestId, adName, container, width, height, listener);
                }
            }
        });
    }

    public void loadNativeExpressAd(final Activity activity, final String adName, final float width, final int count, final NativeExpressAdListener listener) {
        // The request id stays null here, so a policy failure reported by runAfterInit reaches the
        // listener with a null id. Without a listener nothing is loaded at all.
        String requestId = null;
        if (listener != null) {
            runAfterInit(activity, requestId, listener, new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtil.isActive(activity)) {
                        loadNativeExpressAds(activity, adName, width, count, listener);
                    }
                }
            });
        }
    }

    public void loadDrawVideoEntry(final Activity activity, final String adName, final DrawVideoEntryListener listener) {
        // Without a listener the call does nothing, not even the policy wait.
        if (listener != null) {
            final String requestId = IdGenerator.newId();
            runAfterInit(activity, requestId, listener, new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtil.isActive(activity)) {
                        requestDrawVideoEntry(activity, requestId, adName, listener);
                    }
                }
            });
        }
    }

    public void loadDrawVideoAd(final Activity activity, final String adName, final int count, final DrawVideoAdListener listener) {
        // As in loadNativeExpressAd, the id is null, and without a listener no load is started.
        final String requestId = null;
        if (listener != null) {
            runAfterInit(activity, requestId, listener, new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtil.isActive(activity)) {
                        loadDrawVideoAds(activity, adName, count, listener);
                    }
                }
            });
        }
    }

    public Fragment getDrawVideoFragment(final Activity activity, final String adName, final DrawVideoListener listener) {
        // Synchronous, unlike the other loaders: it never waits for or starts a policy fetch. It
        // returns null unless the policy is loaded, the Activity is active and selectAd finds a
        // draw_feed vendor.
        ConditionChecker.check(adConfig != null, "AdSdk is not initialized");
        Fragment result = null;
        if (2 != initState) {
            return result;
        }

        if (!ActivityUtil.isActive(activity)) {
            return result;
        }

        AdPolicy.AdRequest request;
        try {
            request = selectAd(activity, "draw_feed", adName);
        } catch (AdException e) {
            // Selection failures are not reported anywhere; the caller only sees the null result.
            return result;
        }
        final AdPolicy.AdRequest finalRequest = request;
        AdLoader vendor = vendorAdapters.get(request.getVendor());
        assert vendor != null;
        // This listener forwards calls on whatever thread the adapter uses, without runOnUiThread,
        // and passes through the request id the adapter supplies.
        result = vendor.createFragment(activity, request, new AdLoader.FragmentAdListener() {
            @Override
            public void onVideoShow(String requestId, int progress) {
                AdLog.d("adsdk", "DrawVideoFragment onVideoShow");
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onVideoShow(requestId, progress);
                }
            }

            @Override
            public void onVideoStart(String requestId, int progress) {
                AdLog.d("adsdk", "DrawVideoFragment onVideoStart");
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onVideoStart(requestId, progress);
                }
            }

            @Override
            public void onVideoPause(String requestId, int progress) {
                AdLog.d("adsdk", "DrawVideoFragment onVideoPause");
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onVideoPause(requestId, progress);
                }
            }

            @Override
            public void onVideoResume(String requestId, int progress) {
                AdLog.d("adsdk", "DrawVideoFragment onVideoResume");
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onVideoResume(requestId, progress);
                }
            }

            @Override
            public void onVideoComplete(String requestId, int progress) {
                AdLog.d("adsdk", "DrawVideoFragment onVideoComplete");
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onVideoComplete(requestId, progress);
                }
            }

            @Override
            public void onVideoError(String requestId, int progress, int errorCode) {
                AdLog.d("adsdk", "DrawVideoFragment onVideoError: code=" + errorCode);
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onVideoError(requestId, progress, errorCode);
                }
            }

            // Only the reporter hears about this event, with event code 4, error code -1 and no
            // request id; the caller's listener is not called.
            @Override
            public void onVideoClose() {
                AdLog.d("adsdk", "DrawVideoFragment onError");
                AdReporter.getInstance().reportAdEvent(null, "draw_feed", adName, finalRequest.getVendor(), finalRequest.getUnitId(), 4, -1, null);
            }

            // Reported with event code 6 and no request id; nothing is forwarded to the caller.
            @Override
            public void onVideoReady() {
                AdLog.d("adsdk", "DrawVideoFragment onLoad");
                AdReporter.getInstance().reportAdEvent(null, "draw_feed", adName, finalRequest.getVendor(), finalRequest.getUnitId(), 6, 0, null);
            }
        });
        return result;
    }

    /**
     * Loads count ads that may come from several vendors and delivers them as one list. Each of
     * the count slots runs selectAd on its own, and equal selections are grouped. One vendor load
     * is sent per group, for as many ads as that group was chosen. When every group has answered,
     * pickLoadedAds takes ads in the original selection order. Example: count 3 with selections A,
     * B, A gives adCount {A:2, B:1}; if A returns [a1, a2] and B fails, the listener receives [a1,
     * a2].
     */
    private void loadNativeExpressAds(final Activity activity, final String adName, final float width, final int count, @NonNull final NativeExpressAdListener listener) {
        final Map<Pair<String, AdPolicy.AdRequest>, Integer> adCount = new HashMap<>();
        final List<Pair<String, AdPolicy.AdRequest>> loadList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final AdPolicy.AdRequest request;
            try {
                // Any failed selection aborts the whole call before a single vendor load is sent,
                // and the AdException code is reported with a null id.
                request = selectAd(activity, "feed", adName);
            } catch (AdException e) {
                if (ActivityUtil.isActive(activity)) {
                    listener.onError(null, e.getCode(), e.getMessage());
                }
                return;
            }
            // Pair equality compares both members with equals, so grouping depends on how
            // AdRequest defines equals and hashCode.
            Pair<String, AdPolicy.AdRequest> key = Pair.create(request.getVendor(), request);
            loadList.add(key);
            Integer c = adCount.get(key);
            adCount.put(key, (c == null ? 1 : c + 1));
        }
        // Filled by the vendor callbacks, one key per group, with a null value marking a failed
        // group. Once the map holds adCount.size() keys, every group has answered.
        final Map<Pair<String, AdPolicy.AdRequest>, List<NativeExpressAd>> map = new HashMap<>(adCount.size());
        for (Map.Entry<Pair<String, AdPolicy.AdRequest>, Integer> t : adCount.entrySet()) {
            final Pair<String, AdPolicy.AdRequest> key = t.getKey();
            int c = t.getValue();
            AdLoader vendor = vendorAdapters.get(key.first);
            assert vendor != null;
            // Click counts per ad id within this group, so each delivered ad reaches the click
            // limits on its own.
            final Map<String, Integer> clickCountMap = new HashMap<>();
            vendor.loadNativeAd(activity, key.second, width, c, new AdLoader.NativeCallback() {
                @Override
                public void onAdLoad(List<NativeExpressAd> ads) {
                    AdLog.d("adsdk", "NativeExpressAd onAdLoad: " + key.first + " " + (ads.size()));
                    AdReporter.getInstance().reportAdEvent(null, "feed", adName, key.first, key.second.getUnitId(), 6, 0, null);
                    map.put(key, ads);
                    // Only the last group to answer builds and delivers the list; earlier answers
                    // just store their results.
                    if (map.size() == adCount.size()) {
                        final List<NativeExpressAd> list = pickLoadedAds(loadList, map);
                        if (ActivityUtil.isActive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdLoad(list);
                                }
                            });
                        } else {
                            // Nobody can receive the ads once the Activity is gone, so they are
                            // destroyed here.
                            for (NativeExpressAd ad : list) {
                                ad.destroy();
                            }
                        }
                    }
                }

                @Override
                public void onAdShow(final String unitId) {
                    AdLog.d("adsdk", "NativeExpressAd onAdShow");
                    AdReporter.getInstance().reportAdEvent(unitId, "feed", adName, key.first, key.second.getUnitId(), 1, 0, null);
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onAdClick(final String unitId) {
                    // A missing entry counts as zero, so the first click on an ad stores 1.
                    Integer clickCount = clickCountMap.get(unitId);
                    clickCountMap.put(unitId, clickCount != null ? clickCount + 1 : 1);
                    checkClickRisk(activity, clickCountMap.get(unitId));
                    AdLog.d("adsdk", "NativeExpressAd onAdClick");
                    AdReporter.getInstance().reportAdEvent(unitId, "feed", adName, key.first, key.second.getUnitId(), 2, 0, null);
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onAdClose(final String unitId) {
                    AdLog.d("adsdk", "NativeExpressAd onAdClose");
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClose(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String unitId, final int code, final String message) {
                    // The listener and the log get the sanitized message. handleLoadError and the
                    // reporter get the raw one, which handleLoadError may parse for a cooldown.
                    final String m = sanitizeAdName(message);
                    AdLog.d("adsdk", "NativeExpressAd onError: " + key.first + " code=" + code + ", message=" + m);
                    handleLoadError(key.second, code, message);
                    AdReporter.getInstance().reportAdEvent(unitId, "feed", adName, key.first, key.second.getUnitId(), 4, code, message);
                    // A null unitId means the whole group failed, and it counts toward completion.
                    // A non-null one is an error for an ad already delivered and is forwarded
                    // without touching the map.
                    if (unitId == null) {
                        map.put(key, null);
                        if (map.size() == adCount.size()) {
                            final List<NativeExpressAd> list = pickLoadedAds(loadList, map);
                            if (ActivityUtil.isActive(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If no group produced an ad, the caller gets an error
                                        // with the code of the group that answered last.
                                        if (!list.isEmpty()) {
                                            listener.onAdLoad(list);
                                        } else {
                                            listener.onError(null, code, m);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (ActivityUtil.isActive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(unitId, code, m);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same grouping and merge steps as loadNativeExpressAds, with slot type draw_video
     * and the draw video callbacks, including the video start, pause, resume and complete events.
     */
    private void loadDrawVideoAds(final Activity activity, final String adName, final int count, final DrawVideoAdListener listener) {
        final Map<Pair<String, AdPolicy.AdRequest>, Integer> adCount = new HashMap<>();
        final List<Pair<String, AdPolicy.AdRequest>> loadList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final AdPolicy.AdRequest request;
            try {
                request = selectAd(activity, "draw_video", adName);
            } catch (AdException e) {
                if (ActivityUtil.isActive(activity)) {
                    listener.onError(null, e.getCode(), e.getMessage());
                }
                return;
            }
            Pair<String, AdPolicy.AdRequest> key = Pair.create(request.getVendor(), request);
            loadList.add(key);
            Integer c = adCount.get(key);
            adCount.put(key, (c == null ? 1 : c + 1));
        }
        final Map<Pair<String, AdPolicy.AdRequest>, List<DrawVideoAd>> map = new HashMap<>(adCount.size());
        for (Map.Entry<Pair<String, AdPolicy.AdRequest>, Integer> t : adCount.entrySet()) {
            final Pair<String, AdPolicy.AdRequest> key = t.getKey();
            int c = t.getValue();
            AdLoader vendor = vendorAdapters.get(key.first);
            assert vendor != null;
            final Map<String, Integer> clickCountMap = new HashMap<>();
            vendor.loadDrawVideoList(activity, key.second, c, new AdLoader.DrawVideoListCallback() {
                @Override
                public void onAdLoad(List<DrawVideoAd> ads) {
                    AdLog.d("adsdk", "DrawVideoAd onAdLoad: " + key.first + " " + (ads.size()));
                    AdReporter.getInstance().reportAdEvent(null, "draw_video", adName, key.first, key.second.getUnitId(), 6, 0, null);
                    map.put(key, ads);
                    if (map.size() == adCount.size()) {
                        final List<DrawVideoAd> list = pickLoadedAds(loadList, map);
                        if (ActivityUtil.isActive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdLoad(list);
                                }
                            });
                        } else {
                            for (DrawVideoAd ad : list) {
                                ad.destroy();
                            }
                        }
                    }
                }

                @Override
                public void onAdShow(final String unitId) {
                    AdLog.d("adsdk", "DrawVideoAd onAdShow");
                    AdReporter.getInstance().reportAdEvent(unitId, "draw_video", adName, key.first, key.second.getUnitId(), 1, 0, null);
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onAdClick(final String unitId) {
                    Integer clickCount = clickCountMap.get(unitId);
                    clickCountMap.put(unitId, clickCount != null ? clickCount + 1 : 1);
                    checkClickRisk(activity, clickCountMap.get(unitId));
                    AdLog.d("adsdk", "DrawVideoAd onAdClick");
                    AdReporter.getInstance().reportAdEvent(unitId, "draw_video", adName, key.first, key.second.getUnitId(), 2, 0, null);
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoStart(final String unitId) {
                    AdLog.d("adsdk", "DrawVideoAd onVideoStart");
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoStart(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoResume(final String unitId) {
                    AdLog.d("adsdk", "DrawVideoAd onVideoResume");
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoResume(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoPause(final String unitId) {
                    AdLog.d("adsdk", "DrawVideoAd onVideoPause");
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoPause(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoComplete(final String unitId) {
                    AdLog.d("adsdk", "DrawVideoAd onVideoComplete");
                    // Only completion is reported here, with event code 5; start, pause and resume
                    // are forwarded without a report.
                    AdReporter.getInstance().reportAdEvent(unitId, "draw_video", adName, key.first, key.second.getUnitId(), 5, 0, null);
                    if (ActivityUtil.isActive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoComplete(unitId);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String unitId, final int code, final String message) {
                    final String m = sanitizeAdName(message);
                    AdLog.d("adsdk", "DrawVideoAd onError: " + key.first + " code=" + code + ", message=" + m);
                    handleLoadError(key.second, code, message);
                    AdReporter.getInstance().reportAdEvent(unitId, "draw_video", adName, key.first, key.second.getUnitId(), 4, code, message);
                    if (unitId == null) {
                        map.put(key, null);
                        if (map.size() == adCount.size()) {
                            final List<DrawVideoAd> list = pickLoadedAds(loadList, map);
                            if (ActivityUtil.isActive(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!list.isEmpty()) {
                                            listener.onAdLoad(list);
                                        } else {
                                            listener.onError(null, code, m);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (ActivityUtil.isActive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(unitId, code, m);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void requestInterstitial(final Activity activity, final String requestId, final String adName, final float width, final InterstitialAdListener listener) {
        AdPolicy.AdRequest request;
        try {
            request = selectAd(activity, "inter", adName);
        } catch (AdException e) {
            if (listener != null && ActivityUtil.isActive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        AdLoader vendor = vendorAdapters.get(request.getVendor());
        assert vendor != null;
        // One-element array so the callback can count clicks in a fresh counter for each
        // interstitial request. It is never reset, so the limits cover the whole request.
        final int[] clickCount = {0};
        AdLoader.InterstitialCallback callback = new InterstitialAdCallback(this, requestId, adName, request, listener, activity, clickCount);
        vendor.loadInterstitial(activity, request, width, callback);
    }

    private void requestBanner(final Activity activity, final String requestId, final String adName, final ViewGroup container, final float width, final float height, final BannerAdListener listener) {
        AdPolicy.AdRequest request;
        try {
            request = selectAd(activity, "banner", adName);
        } catch(AdException e){
            if (listener != null && ActivityUtil.isActive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return ;
        }

        AdLoader vendor = vendorAdapters.get(request.getVendor());
        assert vendor != null;
        // Per-request click counter; BannerAdCallback sets it back to 0 on every show.
        final int[] clickCount = {0};
        AdLoader.BannerCallback callback = new BannerAdCallback(this, requestId, adName, request, activity, listener, clickCount);
        vendor.loadBanner(activity, request, container, width, height, callback);
    }

    private void requestSplash(final Activity activity, final String requestId, final String adName, final ViewGroup container, final int timeoutMs, final SplashAdListener listener) {
        AdPolicy.AdRequest request;
        try {
            request = selectAd(activity, "splash", adName);
        } catch (AdException e) {
            if (listener != null && ActivityUtil.isActive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        // Shared with SplashAdCallback: once timeoutRunnable sets it, the callback stops
        // forwarding vendor events for this request.
        final boolean[] timeout = {false};
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                AdLog.d("adsdk", "SplashAd timeout");
                timeout[0] = true;
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onError(requestId, -10005, "加载广告超时");
                }
            }
        };
        // Fires 200 ms after the timeout given to the vendor, for example at 2000 ms when the
        // vendor got 1800 ms. SplashAdCallback removes it as soon as the vendor reports show,
        // click, dismiss or error.
        handler.postDelayed(timeoutRunnable, timeoutMs + 200);
        AdLoader vendor = vendorAdapters.get(request.getVendor());
        assert vendor != null;
        final int[] clickCount = {0};
        AdLoader.SplashCallback callback = new SplashAdCallback(this, requestId, adName, request, timeout, timeoutRunnable, listener, activity, clickCount);
        vendor.loadSplash(activity, request, container, timeoutMs, callback);
    }

    private void requestRewardVideo(final Activity activity, final String requestId, final String adName, final boolean screenOrientationPortrait, final RewardVideoAdListener listener) {
        AdPolicy.AdRequest request;
        try {
            request = selectAd(activity, "reward_video", adName);
        } catch (AdException e) {
            if (listener != null && ActivityUtil.isActive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            // Cleared here because no callback exists yet to clear it; otherwise later calls would
            // be refused with -10004 until the 60 s window passes.
            rewardLoading = false;
            return;
        }

        final boolean[] timeout = {false};
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                AdLog.d("adsdk", "RewardVideoAd timeout");
                timeout[0] = true;
                rewardLoading = false;
                if (listener != null && ActivityUtil.isActive(activity)) {
                    listener.onError(requestId, -10006, "加载广告超时");
                }
            }
        };
        // Fixed 10 s limit whatever the caller asked for; any event RewardAdCallback receives
        // removes it.
        handler.postDelayed(timeoutRunnable, 10000);
        AdLoader vendor = vendorAdapters.get(request.getVendor());
        assert vendor != null;
        final int[] clickCount = {0};
        AdLoader.RewardCallback callback = new RewardAdCallback(this, timeoutRunnable, requestId, adName, request, listener, activity, clickCount);
        // The timeout flag goes to the vendor loader rather than to RewardAdCallback, which never
        // reads it, so events that arrive after the timeout still reach the listener.
        vendor.loadRewardVideo(activity, request, screenOrientationPortrait, timeout, callback);
    }

    private void requestDrawVideoEntry(final Activity activity, final String requestId, final String adName, final DrawVideoEntryListener listener) {
        AdPolicy.AdRequest request;
        try {
            request = selectAd(activity, "draw_entry", adName);
        } catch (AdException e) {
            if (listener != null && ActivityUtil.isActive(activity)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }

        AdLoader vendor = vendorAdapters.get(request.getVendor());
        assert vendor != null;
        // No click counter is passed because DrawEntryCallback does not run checkClickRisk.
        AdLoader.DrawVideoCallback callback =  new DrawEntryCallback(this, requestId, adName, request, activity, listener);
        vendor.loadDrawVideo(activity, request, callback);
    }

    /**
     * Validates the slot before picking a vendor. An unknown adName gives -10011, a slot of
     * another type gives -10012, and no available vendor gives -10013. On success it returns the
     * vendor and unit that adCache selected.
     */
    private AdPolicy.AdRequest selectAd(Context context, String type, String adName) throws AdException {
        AdPolicy.AdUnit unit = adCache.getUnit(adName);
        if (unit == null) {
            AdLog.e("adsdk", "广告位不存在");
            throw new AdException(-10011, "广告位不存在");
        }
        if (!type.equals(unit.getType())) {
            AdLog.e("adsdk", "广告类型不匹配");
            throw new AdException(-10012, "广告类型不匹配");
        }
        AdPolicy.AdRequest request = adCache.selectVendor(context, adName);
        if (request == null) {
            AdLog.e("adsdk", "暂无广告");
            throw new AdException(-10013, "暂无广告");
        }
        AdLog.d("adsdk", "select " + request.getVendor() + ":" + request.getUnitId());
        return request;
    }

    /**
     * Asks FileProvider to map a test path under each of two authorities built from the package
     * name, then checks the path of the resulting URI. getUriForFile throws when no configured
     * path covers the file, and that case is treated the same as a wrong mapping.
     */
    private void verifyFileProviders(Context context) {
        // gdt provider
        String path1 = context.getExternalCacheDir() + "/com_qq_e_download/test";
        Uri uri1 = null;
        try {
            uri1 = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path1));
            AdLog.d("adsdk", "check file provider: uri=" + uri1);
        } catch (Exception e) {
            uri1 = null;
        }
        if (uri1 == null || !uri1.toString().endsWith("/gdt_sdk_download_path1/test")) {
            throw new IllegalArgumentException("FileProvider 未正确配置，请参照 AdSdk 接入文档【全局配置】之【provider 配置】进行配置");
        }
        // tt provider
        String path2 = context.getExternalFilesDir(null) + "/Download/test";
        Uri uri2 = null;
        try {
            uri2 = FileProvider.getUriForFile(context, context.getPackageName() + ".TTFileProvider", new File(path2));
            AdLog.d("adsdk", "check file provider: uri=" + uri2);
        } catch (Exception e) {
            uri2 = null;
        }
        // The second authority accepts either of two path names.
        if (uri2 == null || (!uri2.toString().endsWith("/tt_external_files_download/test") &&
                !uri2.toString().endsWith("/external_files_path/test"))) {
            throw new IllegalArgumentException("FileProvider 未正确配置，请联系 AdSdk 技术人员");
        }
    }

    /**
     * Applies the policy's click limits to a counter kept by the caller: from getClickWarn clicks
     * a toast warns the user, and from getClickKill clicks the check fails. Example: warn 3 and
     * kill 5 give a toast from click 3 on and a failed check at click 5. Callers run this before
     * reporting and forwarding the click.
     */
    void checkClickRisk(Context context, int clickCount) {
        if (clickCount >= adCache.getPolicy().getClickWarn()) Toast.makeText(context, "请不要频繁点击广告！", Toast.LENGTH_SHORT).show();
        ConditionChecker.check(clickCount < adCache.getPolicy().getClickKill(), "风险操作");
    }

    /**
     * Turns the policy's vendor configs into initialized adapters. Keys are grouped by first
     * letter, and each of the six known letters gets one adapter instance. An adapter that reports
     * itself supported receives one config chosen by weight among the keys with its letter; one
     * that does not is given the key equal to the bare letter, if present. Each adapter whose init
     * succeeds is stored under that config's key. At the end, configs left without an adapter are
     * removed from vendorMap, including keys with any other first letter.
     */
    private void initVendors(Context context) {
        Map<String, AdPolicy.VendorConfig> vendorMap = adCache.getVendorConfigs();
        Map<String, AdLoader> patterns = new HashMap<>();
        for (String vendor : vendorMap.keySet()) {
            if (vendor.startsWith("b")) {
                if (!patterns.containsKey("b")) {
                    patterns.put("b", new BaiduAdapter());
                }
            } else if (vendor.startsWith("g")) {
                if (!patterns.containsKey("g")) {
                    patterns.put("g", new GdtAdapter());
                }
            } else if (vendor.startsWith("t")) {
                if (!patterns.containsKey("t")) {
                    patterns.put("t", new ReflectiveAdLoader());
                }
            }else if (vendor.startsWith("k")){
                if (!patterns.containsKey("k")){
                    patterns.put("k",new KsAdProvider());
                }
            }else if (vendor.startsWith("m")){
                if (!patterns.containsKey("m")){
                    patterns.put("m",new MintegralAdapter());
                }
            }else if (vendor.startsWith("f")){
                if (!patterns.containsKey("f")){
                    patterns.put("f",new MobAdapter());
                }
            }
        }
        for (Map.Entry<String, AdLoader> ep : patterns.entrySet()) {
            boolean supported;
            try {
                // Any Throwable from isSupported counts as unsupported.
                supported = ep.getValue().isSupported();
            } catch (Throwable e) {
                supported = false;
            }
            Map.Entry<String, AdPolicy.VendorConfig> entry = null;
            if (!supported) {
                for (Map.Entry<String, AdPolicy.VendorConfig> vc : vendorMap.entrySet()) {
                    if (vc.getKey().equals(ep.getKey())) {
                        entry = vc;
                        break;
                    }
                }
            } else {
                // pick one unit of this vendor at random, weighted by its configured weight
                List<Map.Entry<String, AdPolicy.VendorConfig>> group = new ArrayList<>(vendorMap.size());
                int weightSum = 0;
                for (Map.Entry<String, AdPolicy.VendorConfig> vc : vendorMap.entrySet()) {
                    if (vc.getKey().startsWith(ep.getKey())) {
                        group.add(vc);
                        weightSum += vc.getValue().getWeight();
                    }
                }
                // Example, with iteration order g1 then g2: weights 30 and 70 give nextInt(100),
                // so values 0 to 29 choose g1 and 30 to 99 choose g2. A key with weight 0 is never
                // chosen, and if every weight is 0 the adapter gets no config.
                if (weightSum > 0) {
                    int value = new Random().nextInt(weightSum);
                    int sum = 0;
                    for (Map.Entry<String, AdPolicy.VendorConfig> vc : group) {
                        sum += vc.getValue().getWeight();
                        if (value < sum) {
                            entry = vc;
                            break;
                        }
                    }
                }
            }
            // With no chosen config the adapter is dropped without being initialized.
            if (entry != null) {
                String adapterUnit = entry.getKey();
                AdPolicy.VendorConfig vendorConfig = entry.getValue();
                // AdHelper.updateInfo is called only for the weighted choice of a supported
                // adapter.
                if (supported) {
                    AdHelper.updateInfo(ep.getKey(), vendorConfig);
                }
                try {
                    AdLog.d("adsdk", "init begin: " + adapterUnit);
                    AdLoader p = ep.getValue();
                    p.init(context, vendorConfig, adConfig.isMultiProcess(), adConfig.isDebug());
                    AdLog.d("adsdk", "init end: " + adapterUnit);
                    // Stored only after init returns, so a throwing init leaves the key out and
                    // the loop below removes its config.
                    vendorAdapters.put(adapterUnit, p);
                } catch (Throwable e) {
                    AdLog.d("adsdk", "init error:", e);
                }
            }
        }
        // The iterator's remove is used so entries can be dropped during the walk.
        for (Iterator<Map.Entry<String, AdPolicy.VendorConfig>> ie = vendorMap.entrySet().iterator(); ie.hasNext(); ) {
            if (!vendorAdapters.containsKey(ie.next().getKey())) {
                ie.remove();
            }
        }
    }

    /**
     * Configures the shared image loader with 3 loading threads and one cached size per image in
     * memory. Disk cache files are named by MD5 and capped at 50 * 1024 * 1024 = 52,428,800 bytes,
     * and the newest tasks run first (LIFO).
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (adConfig.isDebug()) {
            builder.writeDebugLogs();
        }
        ImageLoader.getInstance().init(builder.build());
    }

    private void applyTestFlag(Context context, AdConfig config) {
        Bundle bundle = PackageUtil.getMetaData(context);
        if (bundle != null) {
            // Manifest meta-data AD_SDK_TEST overrides the config's test flag; when the key is
            // absent, the current value is kept as the default.
            config.setTest(bundle.getBoolean("AD_SDK_TEST", config.isTest()));
        }
    }

    /**
     * Loads the policy so it reaches state 2, fetching it at most once per success. A listener is
     * answered at once when the policy is ready; otherwise it joins initListeners. A fetch starts
     * only from state 0, so calls made while one is running just wait for it.
     */
    private void ensureInitialized(final Context context, final InitListener listener) {
        if (2 == initState) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                initListeners.add(listener);
            }
            if (1 != initState) {
                initState = 1;
                // The callback runs when loadPolicy finishes, and a null policy is treated as
                // failure.
                adCache.loadPolicy(context, adConfig.getAppId(), getVersionName() + "(" + getVersionCode() + ")", new AdPolicyManager.PolicyCallback() {
                    @Override
                    public void onPolicyLoaded(AdPolicy policy) {
                        // The waiting list is copied and cleared first, so a listener that starts
                        // another load, and so adds to initListeners, does not change the list
                        // being walked.
                        List<InitListener> waiting = new ArrayList<>(initListeners);
                        initListeners.clear();
                        if (policy != null) {
                            // Adapters are registered before state 2 is set and before listeners
                            // run, so the first request after the fetch finds them in
                            // vendorAdapters.
                            initVendors(context);
                            initState = 2;
                            for (InitListener l : waiting) {
                                l.onSuccess();
                            }
                        } else {
                            // Back to 0 so the next load call starts a fresh fetch.
                            initState = 0;
                            for (InitListener l : waiting) {
                                l.onFailure();
                            }
                        }
                    }
                });
            }
        }
    }



    /**
     * Runs action once the policy is loaded, immediately if it already is, with
     * RequestHook.beforeRequest just before it. If the fetch fails, the listener gets -10000
     * instead.
     */
    private void runAfterInit(final Context context, final String requestId, final BaseListener listener, final Runnable action) {
        ConditionChecker.check(adConfig != null, "AdSdk is not initialized");
        ensureInitialized(context.getApplicationContext(), new InitListener() {
            @Override
            public void onSuccess() {
                RequestHook.beforeRequest();
                action.run();
            }

            @Override
            public void onFailure() {
                AdLog.e("adsdk", "拉取配置失败");
                // The Activity check applies only when context is an Activity; any other context
                // reports the failure whenever a listener exists.
                if (listener != null && (!(context instanceof Activity) || ActivityUtil.isActive((Activity) context))) {
                    listener.onError(requestId, -10000, "拉取配置失败");
                }
            }
        });
    }

    /**
     * Merges per-group results into one list following loadOrder. Each entry takes the next unused
     * ad from its group's list, and a null or used-up list adds nothing. The group lists are
     * consumed with remove(0), and the map is cleared afterwards.
     */
    private <T> List<T> pickLoadedAds(List<Pair<String, AdPolicy.AdRequest>> loadOrder, Map<Pair<String, AdPolicy.AdRequest>, List<T>> map) {
        List<T> result = new ArrayList<>(loadOrder.size());
        for (Pair<String, AdPolicy.AdRequest> r : loadOrder) {
            List<T> l = map.get(r);
            if (l != null && !l.isEmpty()) {
                result.add(l.remove(0));
            }
        }
        map.clear();
        return result;
    }

    /**
     * Every load error starts a cooldown in adCache for the request. For vendor keys starting with
     * g and error code 6000, the number after the first full-width colon in the message is also
     * passed to applyCoolDown. Example: a message ending in "：30" adds applyCoolDown(request, 30).
     * If the text there is not a number, it is ignored.
     */
    void handleLoadError(AdPolicy.AdRequest request, int errorCode, String errorMsg) {
        adCache.applyCoolDown(request, errorCode);
        if (request.getVendor().startsWith("g")) {
            if (6000 == errorCode) {
                int seq;
                if ((seq = errorMsg.indexOf('：')) >= 0) {
                    try {
                        int coolDown = Integer.parseInt(errorMsg.substring(seq + 1));
                        adCache.applyCoolDown(request, coolDown);
                    } catch (Throwable e) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Replaces three fixed vendor names in a message with "Ad" or "AD" before it reaches logs and
     * listeners; null is returned unchanged.
     */
    String sanitizeAdName(String name) {
        if (name != null) {
            return name.replaceAll("穿山甲", "Ad")
                    .replaceAll("网盟", "Ad")
                    .replaceAll("广点通", "AD");
        } else {
            return name;
        }
    }

}
