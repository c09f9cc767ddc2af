package com.ak.download;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

/**
 * Settings of the download component. init must run before the first DownloadManager.getInstance(),
 * which opens the database named here.
 */
public final class DownloadActions {

    /**
     * Size of DownloadManager's thread pool, read when it is first built.
     */
    public static int maxTasks = 3;
    public static final String TEMP_SUFFIX = ".tmp";
    /**
     * Smallest jump, in percent, between two progress events.
     */
    public static final int PROGRESS_STEP = 5;
    public static String dbFileName = "AKTorchDownload.db";
    /**
     * Tag of the SDK's own downloads, which its observers subscribe with.
     */
    public static String defaultSource = "AKTorchDownload";

    public static void init(String dbFileName, String defaultSource) {
        DownloadActions.dbFileName = dbFileName;
        DownloadActions.defaultSource = defaultSource;
    }

    /**
     * Whether this app's manifest declares the activity; flag 1 is GET_ACTIVITIES.
     */
    public static boolean isActivityRegistered(String className) {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            ActivityInfo[] activities = pm.getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    if (className.equals(info.name)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return false;
    }
}
