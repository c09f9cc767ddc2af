package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, of the download progress in percent;
 * appNames are the ad ids that wait on the download.
 */
final class DownloadProgressNotifier extends ApkListenerNotifier {

    private final int progress;

    DownloadProgressNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames, int progress) {
        super(dispatcher, appNames);
        this.progress = progress;
    }

    @Override
    void tell(ApkListener listener, Set<String> appNames) {
        listener.onApkDownloadProgress(appNames, progress);
    }
}
