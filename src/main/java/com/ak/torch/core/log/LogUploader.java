package com.ak.torch.core.log;

import android.text.TextUtils;

import com.ak.base.cache.FileUtils;
import com.ak.base.http.DownloadListener;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpRequest;
import com.ak.base.http.HttpTask;
import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.core.logupload.LogCacheManager;

import java.io.File;

/**
 * Uploads a log payload (a JSON text, or the file at filePath when it is given) to the log server.
 * An upload that fails is kept by LogCacheManager for LogReuploadTask to send again.
 */
public final class LogUploader {

    public static final String LOG_URL = "https://sdklog.example/log/upload";

    private LogUploader() {
    }

    /**
     * @param json     the payload, sent when filePath names no file
     * @param filePath a log file to send instead of json, deleted after it was sent when replace
     * @param replace  whether the sent file is removed
     * @param gzip     unused by this uploader: payloads go as they are
     * @param sync     run the upload on the calling thread
     * @param tag      a name for the upload's thread
     * @param listener told the upload's result
     */
    public static void upload(String json, String filePath, boolean replace, boolean gzip, boolean sync,
                              String tag, final DownloadListener listener) {
        byte[] body;
        try {
            File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
            body = file != null && file.isFile()
                    ? FileUtils.readString(file).getBytes("UTF-8") : String.valueOf(json).getBytes("UTF-8");
        } catch (Throwable e) {
            AkLog.logThrowable(e);
            return;
        }
        HttpRequest request = new HttpRequest(GlobalConfig.getServerUrl(LOG_URL), body);
        request.setContentType("application/json");
        if (!TextUtils.isEmpty(tag)) {
            request.setThreadName(tag);
        }
        final UploadTask task = new UploadTask(request, json, filePath, replace);
        task.setListener(new DownloadListener() {
            @Override
            public void onStart(HttpTask httpTask) {
                if (listener != null) {
                    listener.onStart(task);
                }
            }

            @Override
            public void onSuccess(int statusCode, byte[] data) {
                if (task.replace && !TextUtils.isEmpty(task.filePath)) {
                    new File(task.filePath).delete();
                }
                if (listener != null) {
                    listener.onSuccess(statusCode, data);
                }
            }

            @Override
            public void onFailure(HttpTask httpTask, int statusCode) {
                LogCacheManager.getInstance().saveRecord(task);
                if (listener != null) {
                    listener.onFailure(task, statusCode);
                }
            }

            @Override
            public void onException(HttpTask httpTask, Throwable throwable, String message) {
                LogCacheManager.getInstance().saveRecord(task);
                if (listener != null) {
                    listener.onException(task, throwable, message);
                }
            }
        });
        if (sync) {
            task.run();
        } else {
            HttpExecutor.getInstance().execute(task);
        }
    }

    /**
     * The upload of one payload, holding what a later re-upload needs.
     */
    public static final class UploadTask extends HttpPostTask {
        public final String json;
        public final String filePath;
        public final boolean replace;
        public final long time;

        UploadTask(HttpRequest request, String json, String filePath, boolean replace) {
            super(request);
            this.json = json == null ? "" : json;
            this.filePath = filePath == null ? "" : filePath;
            this.replace = replace;
            this.time = TimeUtils.currentTimeMillis();
        }
    }
}
