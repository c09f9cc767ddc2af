package com.alibaba.security.biometrics.build;

/**
 * Ends one theme download, done or failed, by taking the next file of the queue on the same
 * downloader.
 */
public class DownloadRetryCallback implements FileDownloader.DownloadListener {
    public final ThemeManager owner;
    public final FileDownloader downloader;

    public DownloadRetryCallback(ThemeManager owner, FileDownloader downloader) {
        this.owner = owner;
        this.downloader = downloader;
    }

    @Override
    public void onFailure(int status, String downloadUrl, String downloadPath, int expectSize) {
        BiometricsLog.logError("ALBiometricsTheme", "download", "failed " + status + " " + downloadUrl);
        owner.doDownload(downloader);
    }

    @Override
    public void onSuccess(String downloadUrl, String downloadPath, int expectSize) {
        owner.doDownload(downloader);
    }
}
