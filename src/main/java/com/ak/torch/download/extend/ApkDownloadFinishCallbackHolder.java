package com.ak.torch.download.extend;

import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.core.report.AdEventReport;

import java.io.File;

/**
 * Installs an APK that was downloaded before the ad asked for it, and reports the install (43).
 */
final class ApkDownloadFinishCallbackHolder {

    private final ApkDownloadManager manager;
    private final AbstractAdBean bean;
    private final DownloadTaskInfo info;
    private final File file;

    ApkDownloadFinishCallbackHolder(ApkDownloadManager manager, AbstractAdBean bean, DownloadTaskInfo info, File file) {
        this.manager = manager;
        this.bean = bean;
        this.info = info;
        this.file = file;
    }

    final void execute() {
        manager.apkListenerHolder.installApk(bean, info, file, 1);
        new AdEventReport(bean.getInfo(), 43, 0, 0).send();
    }
}
