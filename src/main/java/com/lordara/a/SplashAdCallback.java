/*
 * Relays one splash request's vendor events while racing the timeout set up in requestSplash.
 * Show, click and error are reported to AdReporter whether or not the timeout has fired.
 * Forwarding depends on the shared timeout flag. Before the flag is set, each handler removes the
 * pending timeoutRunnable and posts the matching SplashAdListener call to the UI thread; after
 * that, the listener hears nothing more. Errors also go through handleLoadError so the failing
 * unit is put on cooldown.
 */
package com.lordara.a;

import ad.adapter.AdLoader;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.policy.AdReporter;
import ad.util.ActivityUtil;

import android.app.Activity;

class SplashAdCallback implements AdLoader.SplashCallback {

    AdSdk adSdk;
    String requestId;
    String adName;
    AdPolicy.AdRequest request;
    /**
     * Shared one-element flag. The timeoutRunnable in AdSdk sets it, and from then on no event
     * reaches the listener.
     */
    boolean[] timeout;
    Runnable timeoutRunnable;
    AdSdk.SplashAdListener listener;
    Activity activity;
    int[] clickCount;

    SplashAdCallback(AdSdk adSdk, String requestId, String adName, AdPolicy.AdRequest request, boolean[] timeout, Runnable timeoutRunnable, AdSdk.SplashAdListener listener, Activity activity, int[] clickCount) {
        this.adSdk = adSdk;
        this.requestId = requestId;
        this.adName = adName;
        this.request = request;
        this.timeout = timeout;
        this.timeoutRunnable = timeoutRunnable;
        this.listener = listener;
        this.activity = activity;
        this.clickCount = clickCount;
    }

    /**
     * Dismissal is forwarded as onAdDismiss and is not reported.
     */
    @Override
    public void onAdClose() {
        AdLog.d("adsdk", "SplashAd onAdDismiss");
        if (!timeout[0]) {
            adSdk.handler.removeCallbacks(timeoutRunnable);
            if (listener != null && ActivityUtil.isActive(activity)) {
                activity.runOnUiThread(new SplashDismissRunnable(this));
            }
        }
    }

    @Override
    public void onAdShow() {
        AdLog.d("adsdk", "SplashAd onAdShow");
        // Reporting happens before the timeout check, so late shows are still counted. Example:
        // with 1800 ms given to the vendor, the timeout fires at 2000 ms, and a show at 2500 ms is
        // reported but not forwarded.
        AdReporter.getInstance().reportAdEvent(requestId, "splash", adName, request.getVendor(), request.getUnitId(), 1, 0, null);
        if (!timeout[0]) {
            adSdk.handler.removeCallbacks(timeoutRunnable);
            if (listener != null && ActivityUtil.isActive(activity)) {
                activity.runOnUiThread(new SplashShowRunnable(this));
            }
        }
    }

    @Override
    public void onAdClick() {
        int count = ++clickCount[0];
        // The click-risk check and the report run even after a timeout.
        adSdk.checkClickRisk(activity, count);
        AdLog.d("adsdk", "SplashAd onAdClick");
        AdReporter.getInstance().reportAdEvent(requestId, "splash", adName, request.getVendor(), request.getUnitId(), 2, 0, null);
        if (!timeout[0]) {
            adSdk.handler.removeCallbacks(timeoutRunnable);
            if (listener != null && ActivityUtil.isActive(activity)) {
                activity.runOnUiThread(new SplashClickRunnable(this));
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        final String m = adSdk.sanitizeAdName(errorMsg);
        AdLog.d("adsdk", "SplashAd onError: code=" + errorCode + ", message=" + m);
        // The cooldown and the report happen even after a timeout; only forwarding is skipped.
        adSdk.handleLoadError(request, errorCode, errorMsg);
        AdReporter.getInstance().reportAdEvent(requestId, "splash", adName, request.getVendor(), request.getUnitId(), 4, errorCode, errorMsg);
        if (!timeout[0]) {
            adSdk.handler.removeCallbacks(timeoutRunnable);
            if (listener != null && ActivityUtil.isActive(activity)) {
                activity.runOnUiThread(new SplashErrorRunnable(this, errorCode, m));
            }
        }
    }

}
