package com.ak.torch.download.extend;

import com.ak.download.DownloadManager;
import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.base.notify.DownloadNotificationManager;

import java.io.File;
import java.util.Map;

/**
 * The download notifications of ad APKs: shows each task's progress, pause, error and finish, and
 * acts on a click on them (a running download pauses, a paused or failed one resumes, a finished
 * or not installed one is installed). Creating its notification manager registers the click
 * actions, so the clicks reach the APK download manager.
 */
final class NotificationHandler implements ApkNotifier {

    private final ApkDownloadManager manager;
    private final DownloadNotificationManager notifications = new DownloadNotificationManager();

    NotificationHandler(ApkDownloadManager manager) {
        this.manager = manager;
    }

    final void showStart(int taskId, String name) {
        notifications.createNotification(taskId, name);
    }

    final void showRunning(int taskId, String name) {
        notifications.resumeNotification(taskId, name);
    }

    final void showNotInstalled(int taskId, String text) {
        notifications.showInstalled(taskId, text);
    }

    final void cancel(int taskId) {
        notifications.cancelNotification(taskId);
    }

    @Override
    public final void onDownloadMessage(DownloadMessage msg, AbstractAdBean bean) {
        DownloadTaskInfo info = msg.taskInfo;
        if (info == null || info.getTaskId() == -1) {
            return;
        }
        int taskId = info.getTaskId();
        String name = info.getExtra();
        switch (msg.type) {
            case 2:
                notifications.createNotification(taskId, name);
                break;
            case 4:
                notifications.resumeNotification(taskId, name);
                break;
            case 5:
                notifications.updateProgress(taskId, msg.progress, name);
                break;
            case 3:
                notifications.pauseNotification(taskId, name);
                break;
            case 6:
                notifications.startPendingAnimation(taskId, name);
                break;
            case 7:
                notifications.showError(taskId, name);
                break;
            case 8:
                notifications.cancelNotification(taskId);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNotificationClick(String action, int taskId, String appName, DownloadTaskInfo info, AbstractAdBean bean) {
        if (DownloadNotification.clickActionRunning.equals(action)) {
            DownloadManager.getInstance().cancel(info);
        } else if (DownloadNotification.clickActionPause.equals(action) || DownloadNotification.clickActionError.equals(action)) {
            DownloadManager.getInstance().retry(info);
        } else if (DownloadNotification.clickActionFinish.equals(action) || DownloadNotification.clickActionNotInstall.equals(action)) {
            File file = new File(info.getFilePath() + info.getFileName());
            manager.apkListenerHolder.installApk(bean, info, file, 2);
        }
    }

    @Override
    public final void onNetworkChanged(boolean wifi, Map<Integer, DownloadTaskInfo> tasks) {
    }

    /**
     * The notification of an installed package's task goes away.
     */
    @Override
    public final void onPackageAdded(String packageName, Map<Integer, DownloadTaskInfo> tasks) {
        for (DownloadTaskInfo info : tasks.values()) {
            if (packageName != null && packageName.equals(info.getPackageName())) {
                notifications.cancelNotification(info.getTaskId());
            }
        }
    }
}
