/*
 * Runs one download on whatever thread executes it: it streams the URL's body into downloadPath,
 * compares the written file's md5 with modelHash and its size with expectSize, then reports the
 * outcome to the listener. FileDownloader posts instances to its handler thread, so listener
 * callbacks arrive on that thread. Network, disk and hash failures are caught and reported as
 * STATUS_ERROR, while a size problem is reported with the status checkFile returns.
 */
package com.alibaba.security.biometrics.build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.alibaba.security.cloud.build.ImageFileUtils;

public class DownloadTask implements Runnable {


    public final String url;

    public final String downloadPath;

    public final FileDownloader.DownloadListener listener;

    /**
     * Byte count the finished file must have; -1 turns the size check off (see
     * FileDownloader.checkFile).
     */
    public final int expectSize;

    /**
     * Expected md5 of the file, compared case-insensitively; null or empty skips the hash check.
     */
    public final String modelHash;

    public DownloadTask(FileDownloader downloader, String url, String downloadPath, FileDownloader.DownloadListener listener, int expectSize, String modelHash) {
        this.url = url;
        this.downloadPath = downloadPath;
        this.listener = listener;
        this.expectSize = expectSize;
        this.modelHash = modelHash;
    }

    public void run() {
        try {
            BiometricsLog.logDebug(FileDownloader.TAG, "... start download " + url);
            URLConnection conn = new URL(url).openConnection();
            InputStream is = conn.getInputStream();
            int contentLength = conn.getContentLength();
            BiometricsLog.logDebug(FileDownloader.TAG, "... contentLength: " + contentLength);
            BiometricsLog.logDebug(FileDownloader.TAG, "... downloadFilePath: " + downloadPath);

            // 创建所需目录，再删除下载路径上已有的文件或目录
            File file = new File(downloadPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File modelFile = new File(downloadPath);
            if (modelFile.exists()) {
                modelFile.delete();
            }

            //输出的文件流
            FileOutputStream os = new FileOutputStream(downloadPath);
            //开始读取
            int len;
            byte[] bs = new byte[1024];
            // Each pass writes only the len bytes just read, so a short final read of 300 bytes
            // writes 300, not the whole 1024-byte buffer.
            while ((len = is.read(bs)) != -1) {

                os.write(bs, 0, len);
            }
            //完毕，关闭所有链接
            os.close();
            is.close();
            // A file whose md5 differs from the one supplied is removed and fails the download.
            if (modelHash != null && modelHash.length() > 0 && !modelHash.equalsIgnoreCase(ImageFileUtils.getFileMd5(modelFile))) {
                modelFile.delete();
                // Thrown into the catch below, so the listener sees STATUS_ERROR rather than a
                // size status.
                throw new IOException("md5 mismatch: " + downloadPath);
            }
            if (listener != null) {
                // Size is checked only after the hash passes; with expectSize 2048 and a 2000-byte
                // file the listener gets STATUS_SIZE_MISMATCH.
                int result = FileDownloader.checkFile(downloadPath, expectSize);
                if (result == FileDownloader.STATUS_OK) {
                    listener.onSuccess(url, downloadPath, expectSize);
                } else {
                    listener.onFailure(result, url, downloadPath, expectSize);
                }
            }
        } catch (Throwable t) {
            // Catching Throwable keeps exceptions from the download, including the md5 mismatch
            // above, from reaching the handler thread's looper; the listener then gets
            // STATUS_ERROR whatever the cause.
            BiometricsLog.logError(FileDownloader.TAG, t);
            if (listener != null) {
                listener.onFailure(FileDownloader.STATUS_ERROR, url, downloadPath, expectSize);
            }
        }
    }
}
