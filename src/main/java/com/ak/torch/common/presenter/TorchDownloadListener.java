package com.ak.torch.common.presenter;

/**
 * Host listener of an ad's app download and install.
 */
public interface TorchDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadPaused(T ad);

    void onDownloadContinued(T ad);

    void onDownloadCanceled(T ad);

    void onDownloadFailed(T ad);

    void onDownloadCompleted(T ad);

    void onInstallCompleted(T ad, String packageName);
}
