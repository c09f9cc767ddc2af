/*
 * Runs after the file check queued by ApkDownloadManager.update for a finished download, and
 * branches on that check's Boolean result taken from the TaskDispatcher. On success it passes the
 * message to the manager's listeners and caches the ad bean for the download's mark id. On failure
 * it deletes the file, tells the listener holder, and sends the message back into the manager as
 * an error update. The constructor captures everything it needs, and update builds a new instance
 * for each finished download.
 */
package com.ak.torch.download.extend;

import android.text.TextUtils;

import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.log.AkLog;
import com.ak.core.thread.Continuation;
import com.ak.core.thread.TaskDispatcher;
import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.core.cache.CacheManager;

import java.io.File;

final class ApkDownloadFinishCallback implements Continuation {
    private ApkDownloadManager owner;
    private DownloadMessage event;
    private AbstractAdBean task;
    private DownloadTaskInfo downloadInfo;
    private File apkFile;
    private EventData updateEvent;
    private Observable observer;

    ApkDownloadFinishCallback(ApkDownloadManager manager, DownloadMessage message, AbstractAdBean ad, DownloadTaskInfo info, File file, EventData data, Observable obs) {
        owner = manager;
        event = message;
        task = ad;
        downloadInfo = info;
        apkFile = file;
        updateEvent = data;
        observer = obs;
    }

    @Override
    public final Object then(TaskDispatcher dispatcher) {
        // The previous task's result is unboxed twice, so that task must yield a Boolean. A null
        // result would throw here.
        event.success = (Boolean) dispatcher.getResult();
        if ((Boolean) dispatcher.getResult()) {
            if (task != null) {
                // Listener dispatch happens only when taskByUrl had a bean for this download. A
                // download with no tracked bean skips it but can still be cached below.
                owner.dispatchUpdate(event, task);
            }
            String markId = downloadInfo.getMarkId();
            if (!TextUtils.isEmpty(markId)) {
                AbstractAdBean bean = task;
                // Falls back to the request-only beans stored by recordDownloadRequest or
                // checkUnInstallApk. The bean handed to the cache can still be null.
                if (task == null && owner.uninstalledTasks != null) {
                    bean = owner.uninstalledTasks.get(markId);
                }
                CacheManager.getInstance().cacheBean(bean);
            }
        } else {
            // 删除文件
            apkFile.delete();
            // The listener gets the message before its type and error fields are overwritten
            // below, so it still carries the finished type.
            if (null != task && null != owner.apkListenerHolder) {
                owner.apkListenerHolder.onDownloadMessage(event, task);
            }
            AkLog.devDebug("下载完成... MD5校验失败!");
            // 7: 下载出错
            event.type = 7;
            event.errorCode = 13060012;
            event.errorMessage = downloadInfo.getUrl() + "__MD5校验失败";
            // Reuses the original EventData and observable. update therefore takes its
            // DownloadManager branch, sees type 7 rather than 6, and dispatches the error to
            // listeners if the mark id is tracked.
            updateEvent.data = event;
            owner.update(observer, updateEvent);
        }
        return null;
    }
}
