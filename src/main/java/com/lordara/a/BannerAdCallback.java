/*
 * Relays one banner request's vendor events to the caller. Each handler except close reports the
 * event to AdReporter with the request id, slot name, vendor and unit. It then posts a small
 * Runnable to the Activity's UI thread that calls the matching BannerAdListener method, skipped
 * when there is no listener or the Activity is inactive. Errors also go through handleLoadError so
 * the failing unit is put on cooldown.
 */
package com.lordara.a;

import ad.adapter.AdLoader;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.policy.AdReporter;
import ad.util.ActivityUtil;

import android.app.Activity;

class BannerAdCallback implements AdLoader.BannerCallback {

    AdSdk adSdk;
    String requestId;
    String adName;
    AdPolicy.AdRequest request;
    Activity activity;
    AdSdk.BannerAdListener listener;
    /**
     * One-element counter created in requestBanner and reset on each show, so the click limits
     * apply per display of the banner.
     */
    int[] clickCount;

    BannerAdCallback(AdSdk adSdk, String requestId, String adName, AdPolicy.AdRequest request, Activity activity, AdSdk.BannerAdListener listener, int[] clickCount) {
        this.adSdk = adSdk;
        this.requestId = requestId;
        this.adName = adName;
        this.request = request;
        this.activity = activity;
        this.listener = listener;
        this.clickCount = clickCount;
    }

    @Override
    public void onBannerReady(AdSdk.BannerAd banner) {
        AdLog.d("adsdk", "BannerAd onAdLoad");
        AdReporter.getInstance().reportAdEvent(requestId, "banner", adName, request.getVendor(), request.getUnitId(), 6, 0, null);
        // A banner that arrives after the Activity became inactive is destroyed at once, since no
        // listener will take it.
        if (!ActivityUtil.isActive(activity)) {
            banner.destroy();
        } else if (listener != null) {
            activity.runOnUiThread(new BannerLoadRunnable(this, banner));
        }
    }

    @Override
    public void onAdShow() {
        clickCount[0] = 0;
        AdLog.d("adsdk", "BannerAd onAdShow");
        AdReporter.getInstance().reportAdEvent(requestId, "banner", adName, request.getVendor(), request.getUnitId(), 1, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new BannerShowRunnable(this));
        }
    }

    @Override
    public void onAdClick() {
        int count = ++clickCount[0];
        // The risk check comes before the click is reported or forwarded.
        adSdk.checkClickRisk(activity, count);
        AdLog.d("adsdk", "BannerAd onAdClick");
        AdReporter.getInstance().reportAdEvent(requestId, "banner", adName, request.getVendor(), request.getUnitId(), 2, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new BannerClickRunnable(this));
        }
    }

    @Override
    public void onAdClose() {
        AdLog.d("adsdk", "BannerAd onAdClose");
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new BannerCloseRunnable(this));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Listeners see the sanitized message; handleLoadError and the reporter receive the raw
        // text.
        final String m = adSdk.sanitizeAdName(errorMsg);
        AdLog.d("adsdk", "BannerAd onError: code=" + errorCode + ", message=" + m);
        adSdk.handleLoadError(request, errorCode, errorMsg);
        AdReporter.getInstance().reportAdEvent(requestId, "banner", adName, request.getVendor(), request.getUnitId(), 4, errorCode, errorMsg);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new BannerErrorRunnable(this, errorCode, m));
        }
    }

}
