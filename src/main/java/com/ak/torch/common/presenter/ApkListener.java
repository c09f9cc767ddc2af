package com.ak.torch.common.presenter;

import java.util.Set;

/**
 * Host listener of the SDK's APK downloads; each call names the ad ids of one download.
 */
public interface ApkListener {
    void onApkDownloadStart(Set<String> adIds);

    void onApkDownloadProgress(Set<String> adIds, int progress);

    void onApkDownloadPause(Set<String> adIds);

    void onApkDownloadFinish(Set<String> adIds, String url);

    void onApkDownloadCancel(Set<String> adIds);

    void onApkDownloadDelete(Set<String> adIds);

    void onApkDownloadWait(Set<String> adIds);

    void onApkDownloadReady(Set<String> adIds);
}
