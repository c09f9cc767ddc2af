/*
 * Downloads files on one lazily created background HandlerThread and validates them by size.
 * download checks its arguments, starts the thread and Handler on first use and posts a
 * DownloadTask, which later calls checkFile and then the DownloadListener. Because one looper runs
 * the posted tasks, downloads from one FileDownloader run one after another in the order
 * requested. The integer STATUS codes are what listeners receive as failure reasons.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileDownloader {
    public static String TAG = "FileDownloader";

    public Handler downloadHandler;

    public HandlerThread downloadThread;

    public FileDownloader(Context context) {
    }


    /**
     * STATUS_OK marks success; the others say why a file or request was rejected, with
     * STATUS_ERROR covering I/O errors and any exception inside a task.
     */
    public static int STATUS_OK = 0;
    public static int STATUS_NULL_PATH = 1;
    public static int STATUS_SIZE_MISMATCH = 2;
    public static int STATUS_NOT_FOUND = 3;
    public static int STATUS_ERROR = 9999;

    /**
     * Returns a status instead of throwing, testing in a fixed order: expectSize -1 returns
     * STATUS_OK before the path is looked at, so even a null path passes then; otherwise a null
     * path, a missing file and then a size comparison follow. For example, expectSize 500 on a
     * 480-byte file gives STATUS_SIZE_MISMATCH.
     */
    public static int checkFile(String filePath, int expectSize) {
        BiometricsLog.logDebug(TAG, "checkFile", "start ... --filePath: " + filePath + " expectSize: " + expectSize);
        if (expectSize == -1) {
            BiometricsLog.logDebug(TAG, "checkFile", "... end with: " + STATUS_OK);
            return STATUS_OK;
        }
        if (filePath == null) {
            BiometricsLog.logDebug(TAG, "checkFile", "... end with: " + STATUS_NULL_PATH);
            return STATUS_NULL_PATH;
        }

        FileInputStream is = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // Returns without the end-of-check debug log that the other exits write.
                return STATUS_NOT_FOUND;
            } else {
                try {
                    is = new FileInputStream(file);

                    int fileSize = is.available();
                    BiometricsLog.logDebug(TAG, "checkFile", " ... size: " + fileSize);
                    if (fileSize != expectSize) {
                        BiometricsLog.logDebug(TAG, "checkFile", "... end with: " + STATUS_SIZE_MISMATCH);
                        return STATUS_SIZE_MISMATCH;
                    } else {
                        BiometricsLog.logDebug(TAG, "checkFile", "... end with: " + STATUS_OK);
                        return STATUS_OK;
                    }
                } catch (IOException ex) {
                    // An open or read failure falls through to STATUS_ERROR after the finally
                    // block closes the stream.
                    BiometricsLog.logError(TAG, ex);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            BiometricsLog.logError(TAG, ex);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            BiometricsLog.logError(TAG, t);
        }
        BiometricsLog.logDebug(TAG, "checkFile", "... end with: " + STATUS_ERROR);
        return STATUS_ERROR;
    }

    public void download(String downloadUrl, String downloadPath, int expectSize, String modelHash, final DownloadListener listener) {
        BiometricsLog.logDebug(TAG, "download", "start ... --dowloadUrl: " + downloadUrl);
        // Rejected synchronously on the caller's thread before any thread is started; with a null
        // listener nothing is reported.
        if (downloadUrl == null || downloadPath == null) {
            if (listener != null) {
                listener.onFailure(STATUS_NULL_PATH, downloadUrl, downloadPath, expectSize);
            }
        } else {
            // Both are created on the first valid call and reused by later ones, so posted tasks
            // queue on the same looper thread.
            if (downloadThread == null || downloadHandler == null) {
                downloadThread = new HandlerThread("FaceDowloader" + System.currentTimeMillis());
                downloadThread.start();
                downloadHandler = new Handler(downloadThread.getLooper());
            }
            // The task runs later on the download thread, so its listener callbacks arrive there
            // rather than on the caller's thread.
            downloadHandler.post(new DownloadTask(this, downloadUrl, downloadPath, listener, expectSize, modelHash));
            BiometricsLog.logDebug(TAG, "download", "... end");
        }
    }

    /**
     * Called from the download thread for posted tasks, or from the caller's thread when download
     * gets a null URL or path; status is one of the STATUS codes.
     */
    public interface DownloadListener {
        void onFailure(int status, String downloadUrl, String downloadPath, int expectSize);

        void onSuccess(String downloadUrl, String downloadPath, int expectSize);
    }
}
