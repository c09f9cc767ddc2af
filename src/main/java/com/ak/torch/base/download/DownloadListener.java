package com.ak.torch.base.download;

import java.io.File;

/**
 * Result of a FileDownloader download, by the key it was started under.
 */
public interface DownloadListener {
    void onCompleted(String key, File file);

    void onFailed(String key, String reason);
}
