/*
 * Relays a reward video request's vendor events and controls when the reward and the close reach
 * the caller. Every handler clears AdSdk.rewardLoading and cancels the 10 s timeout. All handlers
 * except onVideoReady and onAdClose report to AdReporter, and forwarding happens on the UI thread
 * only when a listener exists and the Activity is active. When the policy enables reporting,
 * onReward first sends a report to the server, and the reward reaches the listener only through
 * RewardReportCallback. Meanwhile a close is held back, and RewardReportCallback delivers it once
 * the report finishes.
 */
package com.lordara.a;

import ad.adapter.AdLoader;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.policy.AdApiConfig;
import ad.policy.AdReporter;
import ad.util.ActivityUtil;
import ad.util.HttpClient;

import android.app.Activity;

import com.lordara.ads.util.PayloadEncoder;

class RewardAdCallback implements AdLoader.RewardCallback {

    AdSdk adSdk;
    Runnable timeoutRunnable;
    String requestId;
    String adName;
    AdPolicy.AdRequest request;
    AdSdk.RewardVideoAdListener listener;
    Activity activity;
    int[] clickCount;

    /**
     * Set by onReward. While reporting is enabled and reportDone is still false, it holds back
     * onAdClose.
     */
    boolean rewarded;
    /**
     * Set by RewardReportCallback when the report request ends, whether it succeeded or not.
     */
    boolean reportDone;
    /**
     * Set by onAdClose so RewardReportCallback knows a close is waiting.
     */
    boolean closed;
    /**
     * Set by RewardCloseRunnable once the close has been forwarded, so RewardReportCallback does
     * not deliver it a second time.
     */
    boolean closeDispatched;

    RewardAdCallback(AdSdk adSdk, Runnable timeoutRunnable, String requestId, String adName, AdPolicy.AdRequest request, AdSdk.RewardVideoAdListener listener, Activity activity, int[] clickCount) {
        this.adSdk = adSdk;
        this.timeoutRunnable = timeoutRunnable;
        this.requestId = requestId;
        this.adName = adName;
        this.request = request;
        this.listener = listener;
        this.activity = activity;
        this.clickCount = clickCount;
        rewarded = false;
        reportDone = false;
        closed = false;
        closeDispatched = false;
    }

    @Override
    public void onVideoReady() {
        // Cache completion is forwarded but not reported.
        AdLog.d("adsdk", "RewardVideoAd onVideoCached");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new RewardCachedRunnable(this));
        }
    }

    @Override
    public void onAdReady() {
        AdLog.d("adsdk", "RewardVideoAd onAdLoad");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().reportAdEvent(requestId, "reward_video", adName, request.getVendor(), request.getUnitId(), 6, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new RewardLoadRunnable(this));
        }
    }

    @Override
    public void onAdShow() {
        AdLog.d("adsdk", "RewardVideoAd onAdShow");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().reportAdEvent(requestId, "reward_video", adName, request.getVendor(), request.getUnitId(), 1, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new RewardShowRunnable(this));
        }
    }

    @Override
    public void onAdClick() {
        // The click limits apply across the whole request, since requestRewardVideo's counter is
        // never reset.
        int count = ++clickCount[0];
        adSdk.checkClickRisk(activity, count);
        AdLog.d("adsdk", "RewardVideoAd onAdClick");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().reportAdEvent(requestId, "reward_video", adName, request.getVendor(), request.getUnitId(), 2, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new RewardClickRunnable(this));
        }
    }

    @Override
    public void onVideoComplete() {
        AdLog.d("adsdk", "RewardVideoAd onVideoComplete");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().reportAdEvent(requestId, "reward_video", adName, request.getVendor(), request.getUnitId(), 5, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new RewardCompleteRunnable(this));
        }
    }

    @Override
    public void onReward() {
        // Set before the report is sent, so a close that arrives while the report is pending is
        // held back.
        rewarded = true;
        AdLog.d("adsdk", "RewardVideoAd onReward");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().reportAdEvent(requestId, "reward_video", adName, request.getVendor(), request.getUnitId(), 3, 0, null);
        Runnable runnable = new RewardGrantRunnable(this);
        if (adSdk.adCache.getPolicy().isReport()) {
            // the reward is only delivered to the listener once the server has accepted the report
            String uid = adSdk.adConfig.getUserId() == null ? "" : adSdk.adConfig.getUserId();
            // The payload is a query string of user id, request id, type, slot name, vendor, unit
            // and event code 3. It is passed through PayloadEncoder.encode and sent as the
            // text/plain body.
            String sign = PayloadEncoder.encode("uid=" + uid + "&i=" + requestId + "&t=" + "reward_video" + "&u=" + adName + "&v=" + request.getVendor() + "&vu=" + request.getUnitId() + "&e=" + 3);
            // The Activity's main Looper goes to the ResponseCallback constructor, and the grant
            // runnable is the action to run on success.
            HttpClient.instance().request(null, AdApiConfig.getInstance().getApiUrl() + "/open/report", null, null, sign.getBytes(), "text/plain", new RewardReportCallback(this, activity.getMainLooper(), runnable));
        } else {
            // Without reporting, the grant runs at once and still posts onReward to the UI thread.
            runnable.run();
        }
    }

    @Override
    public void onAdClose() {
        closed = true;
        AdLog.d("adsdk", "RewardVideoAd onAdClose");
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        // The close is forwarded now unless a reward is waiting on its report. Example: the reward
        // fires, the report is sent, and the user closes before the response arrives. Nothing is
        // forwarded here, and RewardReportCallback delivers onAdClose when the response comes in.
        if (!rewarded || !adSdk.adCache.getPolicy().isReport() || reportDone) {
            if (listener != null && ActivityUtil.isActive(activity)) {
                activity.runOnUiThread(new RewardCloseRunnable(this));
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        final String m = adSdk.sanitizeAdName(errorMsg);
        AdLog.d("adsdk", "RewardVideoAd onError: code=" + errorCode + ", message=" + m);
        // The listener sees the sanitized text; handleLoadError and the reporter get the raw
        // message.
        adSdk.handleLoadError(request, errorCode, errorMsg);
        adSdk.rewardLoading = false;
        adSdk.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().reportAdEvent(requestId, "reward_video", adName, request.getVendor(), request.getUnitId(), 4, errorCode, errorMsg);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new RewardErrorRunnable(this, errorCode, m));
        }
    }

}
