package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, that the download finished, with the file
 * path; appNames are the ad ids that wait on the download.
 */
final class DownloadFinishNotifier implements Runnable {

    private final ApkDownloadManager.ApkCallbackDispatcher dispatcher;
    private final Set<String> appNames;
    private final String path;

    DownloadFinishNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames, String path) {
        this.dispatcher = dispatcher;
        this.appNames = appNames;
        this.path = path;
    }

    @Override
    public final void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            listener.onApkDownloadFinish(appNames, path);
        }
    }
}
