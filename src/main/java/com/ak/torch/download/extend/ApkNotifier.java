package com.ak.torch.download.extend;

import com.ak.download.DownloadMessage;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;

import java.util.Map;

/**
 * What the APK download manager hands on to each of its parts: download messages of an ad's task,
 * clicks on a download notification, network changes and installed packages, the last two with the
 * known tasks by task id.
 */
interface ApkNotifier {

    void onDownloadMessage(DownloadMessage msg, AbstractAdBean bean);

    void onNotificationClick(String action, int taskId, String appName, DownloadTaskInfo info, AbstractAdBean bean);

    void onNetworkChanged(boolean wifi, Map<Integer, DownloadTaskInfo> tasks);

    void onPackageAdded(String packageName, Map<Integer, DownloadTaskInfo> tasks);
}
