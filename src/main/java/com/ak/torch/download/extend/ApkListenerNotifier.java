package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * Tells the host's APK listener, if it is still there, of a download event; appNames are the ad
 * ids that wait on the download.
 */
abstract class ApkListenerNotifier implements Runnable {

    private final ApkDownloadManager.ApkCallbackDispatcher dispatcher;
    private final Set<String> appNames;

    ApkListenerNotifier(ApkDownloadManager.ApkCallbackDispatcher dispatcher, Set<String> appNames) {
        this.dispatcher = dispatcher;
        this.appNames = appNames;
    }

    abstract void tell(ApkListener listener, Set<String> appNames);

    @Override
    public final void run() {
        ApkListener listener = dispatcher.getListener();
        if (listener != null) {
            tell(listener, appNames);
        }
    }
}
