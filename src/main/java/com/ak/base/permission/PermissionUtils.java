/*
 * Answers whether the app holds a given permission, choosing the check by the device's Android
 * version and the app's target SDK, which is read once and cached. Below Android 6.0 the package
 * manager's grant decides. On newer devices, an app targeting 6.0 or later uses the runtime grant,
 * while an app with an older target is checked both for the grant and for its app-op mode. Any
 * error yields false.
 */
package com.ak.base.permission;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

/***
 * 权限工具类
 */
public final class PermissionUtils {

    /**
     * 0 means not yet read. A failed lookup leaves it 0, so the next call tries again.
     */
    private static int targetSdkVersion;

    public static int getTargetSdkVersion() {
        if (targetSdkVersion != 0) {
            return targetSdkVersion;
        }
        try {
            PackageManager pckManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = pckManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            targetSdkVersion = applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /***
     * check single permission
     * @param permission one of the permission in Manifest such as {@link android.Manifest.permission#READ_PHONE_STATE}
     * @return true if we have the permission, otherwise false
     */
    public static boolean hasPermission(String permission) {
        try {
           /*
            * M以下使用checkPermission，targetSdkVersion为M及以上时使用checkSelfPermission
            */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Anything other than PERMISSION_DENIED counts as granted.
                @SuppressLint("WrongConstant") boolean result = AppContext.getContext().getPackageManager().checkPermission(permission, AppContext.getContext().getPackageName()) != PackageManager.PERMISSION_DENIED;
                return result;
            } else {
                if (getTargetSdkVersion() >= Build.VERSION_CODES.M) {
                    boolean result = AppContext.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    return result;
                } else {
                    // targetSdkVersion低于M时，用checkPermission并校验AppOps
                    return hasPermission(AppContext.getContext(), permission, Process.myPid(), Process.myUid(), AppContext.getContext().getPackageName());
                }
            }
        } catch (Throwable e) {
            AkLog.logThrowable(e);
            return false;
        }
    }

    /**
     * Requires a granted permission for the pid and uid and, when the permission maps to an app
     * op, an op mode of MODE_ALLOWED. permissionToOp returns null for permissions without an op,
     * and those pass on the first check alone.
     */
    private static boolean hasPermission(Context context, String permission, int pid, int uid, String packageName) {
        int result = context.checkPermission(permission, pid, uid);
        if (result == PackageManager.PERMISSION_DENIED) {
            return false;
        }

        String op = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        }
        if (op == null) {
            return true;
        }
        // With no package name given, the first package registered for the uid is used; a uid with
        // no packages is refused.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return false;
            }
            packageName = packages[0];
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @SuppressLint("WrongConstant") AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            // noteProxyOp records the use of the op and returns its mode. An op the system has set
            // to anything but allowed yields false, even though checkPermission passed.
            result = appOpsManager.noteProxyOp(op, packageName);
        } else {
            result = 1;
        }
        return result == AppOpsManager.MODE_ALLOWED;
    }

}
