/*
 * Works out the display status of a download from whether it is running, what record is stored for
 * it and whether the package is installed. An installed package gives 6 even when the record says
 * otherwise.
 */
package com.ak.download;

import android.text.TextUtils;

import com.ak.base.utils.ApkInstaller;
import com.ak.download.model.DownloadTaskInfo;

import java.io.File;

/**
 * 下载状态判断工具
 */
public final class DownloadStatusChecker {

    /**
     * 判断任务下载状态
     *
     * @return 状态码
     */
    public static int checkStatus(String key, String packageName) {
        // 任务正在下载
        if (DownloadManager.getInstance().isRunning(key)) {
            return 1;
        }
        // 查询下载记录
        DownloadTaskInfo info = DownloadManager.getInstance().findByKey(key);
        if (info == null) {
            if (ApkInstaller.isPackageInstalled(packageName)) {
                return 6;
            }
            return 0;
        }
        // The stored package name is preferred. Without one, the given name is used, so a package
        // mismatch is possible only when a name is stored.
        String RegPkg = info.getPackageName();
        String pkg = (TextUtils.isEmpty(packageName)) ? null : packageName.trim().toLowerCase();
        String filePkg = (TextUtils.isEmpty(RegPkg)) ? pkg : RegPkg.trim().toLowerCase();
        int status = info.getStatus();

        //包名不匹配，下载保存的包名或者传进来的包名已安装
        if (!TextUtils.isEmpty(filePkg) && !filePkg.equals(pkg) && (ApkInstaller.isPackageInstalled(filePkg) || ApkInstaller.isPackageInstalled(pkg))) {
            status = 6;
        } else if (!TextUtils.isEmpty(filePkg) && filePkg.equals(pkg) && ApkInstaller.isPackageInstalled(filePkg)) {
            //存在且下载包名一致，判断是否安装该
            status = 6;
        } else if (status == 1) {
            status = 2;
        } else if (status == 3) {
            String filePath = info.getFilePath(), fileName = info.getFileName();
            File file = new File(filePath + fileName);
            // A finished record whose file has been removed is reported as not downloaded.
            if (file.exists()) {
                return 3;
            }
            status = 0;
        }

        return status;
    }
}
