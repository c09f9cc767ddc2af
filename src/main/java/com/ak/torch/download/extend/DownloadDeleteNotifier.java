package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, that the download was deleted; appNames
 * are the ad ids that wait on the download.
 */
final class DownloadDeleteNotifier extends ApkListenerNotifier {

    DownloadDeleteNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames) {
        super(dispatcher, appNames);
    }

    @Override
    void tell(ApkListener listener, Set<String> appNames) {
        listener.onApkDownloadDelete(appNames);
    }
}
