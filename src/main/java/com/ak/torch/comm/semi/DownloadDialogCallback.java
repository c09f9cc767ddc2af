package com.ak.torch.comm.semi;

import android.app.Activity;

import com.ak.torch.core.launch.DownloadConfirmListener;

/**
 * Runs the semi-native ad's click once the download is confirmed: the ad handles and reports the
 * click on its bound view, then the event listener is told.
 */
final class DownloadDialogCallback implements DownloadConfirmListener {

    private final ApiSemiNativeActAdapter adapter;

    DownloadDialogCallback(ApiSemiNativeActAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDownloadConfirmed() {
        Activity activity = adapter.activityRef == null ? null : adapter.activityRef.get();
        if (adapter.adView != null) {
            adapter.adData.onAdClick(activity, adapter.adView, adapter.adView.getPointDown(), adapter.adView.getPointUp());
        } else {
            adapter.adData.onAdClick(activity, null, null, null);
        }
        if (adapter.eventListener != null) {
            adapter.eventListener.onAdClick(adapter);
        }
    }
}
