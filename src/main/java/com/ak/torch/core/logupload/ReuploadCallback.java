package com.ak.torch.core.logupload;

import com.ak.base.http.DownloadListener;
import com.ak.base.http.HttpTask;
import com.ak.base.log.AkLog;

/**
 * Receives re-upload results: a failure or exception drops the task's key from the in-memory
 * pending map, while start and success only log or do nothing.
 */
final class ReuploadCallback implements DownloadListener {

    @Override
    public final void onStart(final HttpTask task) {
    }

    @Override
    public final void onFailure(final HttpTask task, final int responseCode) {
        AkLog.debug("日志重新上传任务，上传失败");
        // The key was already removed from its file before the upload, so this changes only the
        // in-memory map.
        LogCacheManager.getInstance().removeRecord(task);
    }

    @Override
    public final void onSuccess(final int responseCode, final byte[] data) {
        AkLog.debug("日志重新上传任务，上传成功");
    }

    @Override
    public final void onException(final HttpTask task, final Throwable e, final String msg) {
        AkLog.debug("日志重新上传任务，上传失败");
        LogCacheManager.getInstance().removeRecord(task);
    }
}
