/*
 * Relays one interstitial request's vendor events. Each handler except close reports the event to
 * AdReporter with the request id, slot name, vendor and unit. It then posts a Runnable to the
 * Activity's UI thread that calls the matching InterstitialAdListener method, but only when a
 * listener exists and the Activity is still active. Errors also go through handleLoadError so the
 * failing unit is put on cooldown, and clicks pass through checkClickRisk first.
 */
package com.lordara.a;

import ad.adapter.AdLoader;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.policy.AdReporter;
import ad.util.ActivityUtil;

import android.app.Activity;

class InterstitialAdCallback implements AdLoader.InterstitialCallback {

    AdSdk adSdk;
    String requestId;
    String adName;
    AdPolicy.AdRequest request;
    AdSdk.InterstitialAdListener listener;
    Activity activity;
    /**
     * Counter from requestInterstitial. It is never reset here, so every click during the
     * request's lifetime adds to the same count.
     */
    int[] clickCount;

    InterstitialAdCallback(AdSdk adSdk, String requestId, String adName, AdPolicy.AdRequest request, AdSdk.InterstitialAdListener listener, Activity activity, int[] clickCount) {
        this.adSdk = adSdk;
        this.requestId = requestId;
        this.adName = adName;
        this.request = request;
        this.listener = listener;
        this.activity = activity;
        this.clickCount = clickCount;
    }

    @Override
    public void onAdReady() {
        AdLog.d("adsdk", "InterstitialAd onAdLoad");
        AdReporter.getInstance().reportAdEvent(requestId, "inter", adName, request.getVendor(), request.getUnitId(), 6, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new InterLoadRunnable(this));
        }
    }

    @Override
    public void onAdShow() {
        AdLog.d("adsdk", "InterstitialAd onAdShow");
        AdReporter.getInstance().reportAdEvent(requestId, "inter", adName, request.getVendor(), request.getUnitId(), 1, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new InterShowRunnable(this));
        }
    }

    @Override
    public void onAdClick() {
        // Pre-increment, so the first click checks a count of 1.
        int count = ++clickCount[0];
        adSdk.checkClickRisk(activity, count);
        AdLog.d("adsdk", "InterstitialAd onAdClick");
        AdReporter.getInstance().reportAdEvent(requestId, "inter", adName, request.getVendor(), request.getUnitId(), 2, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new InterClickRunnable(this));
        }
    }

    /**
     * Closing is forwarded but not reported.
     */
    @Override
    public void onAdClose() {
        AdLog.d("adsdk", "InterstitialAd onAdClose");
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new InterCloseRunnable(this));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Sanitized text goes to the log and the listener. The raw message goes to
        // handleLoadError, which may read a cooldown from it, and to the reporter.
        final String m = adSdk.sanitizeAdName(errorMsg);
        AdLog.d("adsdk", "InterstitialAd onError: code=" + errorCode + ", message=" + m);
        adSdk.handleLoadError(request, errorCode, errorMsg);
        AdReporter.getInstance().reportAdEvent(requestId, "inter", adName, request.getVendor(), request.getUnitId(), 4, errorCode, errorMsg);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new InterErrorRunnable(this, errorCode, m));
        }
    }
}
