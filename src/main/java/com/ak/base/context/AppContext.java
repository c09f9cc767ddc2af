/*
 * Holds the process's application Context in a static field and builds helpers on it: system
 * service getters, SDK and permission checks, toasts, and a run-here-or-on-executor helper. The
 * context comes from init or, if that was never called, from ActivityThread.currentApplication via
 * reflection. The service getters all go through getContext.
 */
package com.ak.base.context;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ak.core.thread.TaskExecutor;
import com.ak.base.log.AkLog;
import com.ak.base.permission.PermissionUtils;

public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;

    public static Context getContext() {
        // Until init runs, the first call resolves the context by reflection. A failure leaves
        // null, so the lookup is retried on later calls.
        if (appContext == null) {
            try {
                // Falls back to the framework's current application via reflection
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication").invoke(null);
            } catch (Throwable ignored) {
                ;
            }
        }

        return appContext;
    }

    public static void init(Context context) {
        // Only the first context is kept. Storing the application context rather than the caller's
        // context keeps the static field from holding an Activity.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

    }

    public static void execute2(Runnable runnable) {
        // On the main thread, the runnable runs immediately and synchronously. From any other
        // thread, it is queued on the shared TaskExecutor and this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            TaskExecutor.getExecutor().execute(runnable);
        }

    }

    public static void showToast(String content) {
        // Empty or null text shows nothing.
        if (!TextUtils.isEmpty(content)) {
            execute2(new ToastRunnable(content));
        }

    }

    public static boolean isSdkVersionAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean checkPermissions(String method, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted and logs it with the method name, while an
            // empty permission list returns true.
            if (!PermissionUtils.hasPermission(permission)) {
                AkLog.debug("call method:" + method + ",app permission denied:" + permission);
                return false;
            }
        }

        return true;
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Nullable
    public static LocationManager getLocationManager() {
        LocationManager locationManager = null;

        try {
            // Unlike the other getters, a failure here is logged and null returned, so callers
            // must check the result.
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }

        return locationManager;
    }
}
