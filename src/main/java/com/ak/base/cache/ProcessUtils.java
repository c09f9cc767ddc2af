/*
 * Looks up process and package names through the ActivityManager obtained from AppContext.
 */
package com.ak.base.cache;

import android.app.ActivityManager;

import com.ak.base.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils {
    /**
     * A linear scan of running app processes that returns null when no process has that pid or the
     * list is unavailable.
     */
    public static String getProcessName(int pid) {
        List<ActivityManager.RunningAppProcessInfo> runningApps = AppContext.getActivityManager().getRunningAppProcesses();
        if (runningApps != null) {

            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }

        return null;
    }

    public static List<String> getRunningProcessNames() {
        // From SDK 23 on, the result holds package names of running services; before that, it
        // holds process names of running app processes. Callers therefore get different kinds of
        // names depending on the version.
        return AppContext.isSdkVersionAtLeast(23) ? getRunningServicePackages() : getRunningAppPackages();
    }

    public static List<String> getRunningServicePackages() {
        List<String> packages = new ArrayList<String>();
        // Asks for up to 9999 services, and each package is added once, checked with a list
        // lookup.
        List<ActivityManager.RunningServiceInfo> allTasksList = AppContext.getActivityManager().getRunningServices(9999);

        for (ActivityManager.RunningServiceInfo service : allTasksList) {
            if (!packages.contains(service.service.getPackageName())) {
                packages.add(service.service.getPackageName());
            }
        }

        return packages;
    }

    private static List<String> getRunningAppPackages() {
        List<ActivityManager.RunningAppProcessInfo> procList = AppContext.getActivityManager().getRunningAppProcesses();
        List<String> runList = new ArrayList<String>();

        if (procList != null) {
            // Process names are added as reported, without removing duplicates, and a null list
            // gives an empty result.
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                runList.add(proc.processName);
            }
        }

        return runList;
    }
}
