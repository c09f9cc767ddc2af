package com.ak.torch.download.extend;

import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.report.ErrorEvent;

import java.io.File;
import java.util.Map;

/**
 * The host's side of ad APK downloads: hands each download message of a task on to the host's
 * APK listener, by the task's mark id, and installs a finished download that passed its check
 * through the SDK's file provider.
 */
final class ApkListenerHolder implements ApkNotifier {

    private final ApkDownloadManager.ApkCallbackDispatcher dispatcher;

    ApkListenerHolder(ApkDownloadManager.ApkCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    final void setListener(ApkListener listener) {
        dispatcher.setListener(listener);
    }

    final ApkListener getListener() {
        return dispatcher.getListener();
    }

    /**
     * Starts the installer for the file; from tells where the install came from (0 a finished
     * download, 1 an earlier download, 2 a notification click).
     */
    final void installApk(AbstractAdBean bean, DownloadTaskInfo info, File file, int from) {
        int result = ApkInstaller.install(file, GlobalConfig.getProviderAuthority(), false, null, false);
        AkLog.debug("install apk from " + from + ": " + result);
        if (result != 0) {
            dispatcher.notifyReady(info.getMarkId());
        }
    }

    /**
     * A downloaded app that is still not installed is reported.
     */
    final void notifyUninstalled(String packageName, AbstractAdBean bean, ErrorEventHolder holder) {
        AkLog.debug("apk not installed: " + packageName);
        holder.report();
    }

    @Override
    public final void onDownloadMessage(DownloadMessage msg, AbstractAdBean bean) {
        DownloadTaskInfo info = msg.taskInfo;
        if (info == null) {
            return;
        }
        String tag = info.getMarkId();
        switch (msg.type) {
            case 0:
                dispatcher.notifyWait(tag);
                break;
            case 2:
            case 4:
                dispatcher.notifyStart(tag);
                break;
            case 5:
                dispatcher.notifyProgress(tag, msg.progress);
                break;
            case 3:
                dispatcher.notifyPause(tag);
                break;
            case 6:
                if (Boolean.TRUE.equals(msg.success)) {
                    File file = new File(info.getFilePath() + info.getFileName());
                    dispatcher.notifyFinish(tag, file.getAbsolutePath());
                    if (bean != null) {
                        new AdEventReport(bean.getInfo(), 42, 0, 0).send();
                    }
                    installApk(bean, info, file, 0);
                }
                break;
            case 7:
                dispatcher.notifyPause(tag);
                new ErrorEvent(msg.errorCode, msg.errorMessage).report();
                break;
            case 8:
                dispatcher.notifyDelete(tag);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNotificationClick(String action, int taskId, String appName, DownloadTaskInfo info, AbstractAdBean bean) {
    }

    @Override
    public final void onNetworkChanged(boolean wifi, Map<Integer, DownloadTaskInfo> tasks) {
    }

    @Override
    public final void onPackageAdded(String packageName, Map<Integer, DownloadTaskInfo> tasks) {
    }
}
