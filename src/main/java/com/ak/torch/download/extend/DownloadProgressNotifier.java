package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, of the download progress in percent;
 * appNames are the ad ids that wait on the download.
 */
final class DownloadProgressNotifier implements Runnable {

    private final ApkDownloadManager.ApkCallbackDispatcher dispatcher;
    private final Set<String> appNames;
    private final int progress;

    DownloadProgressNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames, int progress) {
        this.dispatcher = dispatcher;
        this.appNames = appNames;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            listener.onApkDownloadProgress(appNames, progress);
        }
    }
}
