package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, that the download finished, with the file
 * path; appNames are the ad ids that wait on the download.
 */
final class DownloadFinishNotifier extends ApkListenerNotifier {

    private final String path;

    DownloadFinishNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames, String path) {
        super(dispatcher, appNames);
        this.path = path;
    }

    @Override
    void tell(ApkListener listener, Set<String> appNames) {
        listener.onApkDownloadFinish(appNames, path);
    }
}
