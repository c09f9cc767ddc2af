/*
 * Relays a draw video entry request's vendor events: load, position clicks and errors. Each is
 * reported with the request id, slot, vendor and unit. It is then posted to the UI thread as a
 * Runnable that calls the DrawVideoEntryListener, but only when a listener exists and the Activity
 * is active.
 */
package com.lordara.a;

import ad.adapter.AdLoader;
import ad.log.AdLog;
import ad.model.AdPolicy;
import ad.policy.AdReporter;
import ad.util.ActivityUtil;

import android.app.Activity;

class DrawEntryCallback implements AdLoader.DrawVideoCallback {

    AdSdk adSdk;
    String requestId;
    String adName;
    AdPolicy.AdRequest request;
    Activity activity;
    AdSdk.DrawVideoEntryListener listener;

    DrawEntryCallback(AdSdk adSdk, String requestId, String adName, AdPolicy.AdRequest request, Activity activity, AdSdk.DrawVideoEntryListener listener) {
        this.adSdk = adSdk;
        this.requestId = requestId;
        this.adName = adName;
        this.request = request;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdLoad(final AdSdk.DrawVideoEntry entry) {
        AdLog.d("adsdk", "DrawVideoEntry onLoad");
        AdReporter.getInstance().reportAdEvent(requestId, "draw_entry", adName, request.getVendor(), request.getUnitId(), 6, 0, null);
        if (ActivityUtil.isActive(activity)) {
            if (listener != null) {
                activity.runOnUiThread(new DrawEntryLoadRunnable(this, entry));
            }
        }
    }

    /**
     * Treated as a click: reported with event code 2 and forwarded as onClick with the position,
     * without any click-risk check.
     */
    @Override
    public void onAdCount(int position) {
        AdLog.d("adsdk", "DrawVideoEntry onClick: pos=" + position);
        AdReporter.getInstance().reportAdEvent(requestId, "draw_entry", adName, request.getVendor(), request.getUnitId(), 2, 0, null);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new DrawEntryClickRunnable(this, position));
        }
    }

    /**
     * Errors here are not passed to handleLoadError, so they start no cooldown, and the listener
     * sees the sanitized message.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        final String m = adSdk.sanitizeAdName(errorMsg);
        AdLog.d("adsdk", "DrawVideoEntry onError: code=" + errorCode + ", message=" + m);
        AdReporter.getInstance().reportAdEvent(requestId, "draw_entry", adName, request.getVendor(), request.getUnitId(), 4, errorCode, errorMsg);
        if (listener != null && ActivityUtil.isActive(activity)) {
            activity.runOnUiThread(new DrawEntryErrorRunnable(this, errorCode, m));
        }
    }

}
