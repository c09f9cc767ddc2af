package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, that the download of the ads' app started
 * or resumed; appNames are the ad ids that wait on the download.
 */
final class DownloadStartNotifier implements Runnable {

    private final ApkDownloadManager.ApkCallbackDispatcher dispatcher;
    private final Set<String> appNames;

    DownloadStartNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames) {
        this.dispatcher = dispatcher;
        this.appNames = appNames;
    }

    @Override
    public final void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            listener.onApkDownloadStart(appNames);
        }
    }
}
