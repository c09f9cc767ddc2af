package com.ak.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.permission.PermissionUtils;

public final class ApkInstaller {
    /**
     * Cached result of hasNotificationCompat; null means not yet checked, and after the first call
     * it stays true or false for the life of the process.
     */
    private static Boolean notificationCompatAvailable;

    /**
     * Returns 1 when at least one activity resolves the VIEW intent for the archive MIME type and
     * was started. Returns 0 when none resolves or anything throws, including a failure inside
     * startActivity.
     */
    @SuppressLint("WrongConstant")
    private static int startInstallIntent(Uri uri, boolean needResult) {
        int result = 1;
        try {
            AkLog.debug("Start installing .apk,uri: " + uri);

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra("android.intent.extra.RETURN_RESULT", needResult);
            intent.setData(uri);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
            }

            // Resolving first avoids the ActivityNotFoundException that startActivity would throw
            // when no installer handles the intent.
            if (AppContext.getContext().getPackageManager().queryIntentActivities(intent, 1).size() > 0) {
                startIntent(intent);
                return result;
            }
        } catch (Throwable e) {
            AkLog.logThrowable(e);
            return 0;
        }

        return 0;
    }

    /**
     * Returns 0 when the file is missing or no URI or installer is available, 1 when the system
     * installer was launched, and 2 when the app store accepted the file. A non-null uri overrides
     * the URI that would otherwise be built from authority.
     */
    public static int install(File apkPath, String authority, boolean useAppStore, Uri uri, boolean needResult) {
        if (apkPath != null && apkPath.exists()) {
            AkLog.devDebug("Apk path: " + apkPath);

            boolean isHuaweiOrHonor = false;
            if (Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor")) {
                isHuaweiOrHonor = true;
            }

            // On the two brands matched above, with API above 27, the app store path is always
            // skipped, whatever useAppStore says.
            if (isHuaweiOrHonor && Build.VERSION.SDK_INT > 27) {
                AkLog.devDebug("dont use storeApi");
                useAppStore = false;
            }

            // Short-circuit order matters: availability is probed only when useAppStore holds, and
            // the store install runs only if the probe succeeded. Any false falls through to the
            // system installer.
            if (!useAppStore || !isAppStoreAvailable() || !installViaAppStore(apkPath)) {
                if (Build.VERSION.SDK_INT >= 24 && (Build.VERSION.SDK_INT != 24 || PermissionUtils.getTargetSdkVersion() > 23)) {
                    if (uri != null) {
                        AkLog.debug("自定义FileProvider apk uri: " + uri);
                    } else {
                        if (TextUtils.isEmpty(authority)) {
                            AkLog.debug("未正确配置TorchProvider");
                            return 0;
                        }

                        uri = Uri.parse("content://" + authority + apkPath.getAbsolutePath());
                    }
                } else {
                    uri = Uri.fromFile(apkPath);
                }

                return startInstallIntent(uri, needResult) != 0 ? 1 : 0;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Scans this app's declared providers (flag 8 is GET_PROVIDERS) for a class named providerName
     * whose authority ends with authoritySuffix. There is no break, so the last match wins. No
     * match, no providers or any exception gives an empty string.
     */
    public static String getProviderAuthority(String providerName, String authoritySuffix) {
        String authority = "";
        try {
            ProviderInfo[] providerInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 8).providers;
            if (providerInfo != null) {
                ProviderInfo[] providers = providerInfo;
                int length = providerInfo.length;

                for (int i = 0; i < length; ++i) {
                    ProviderInfo info = providers[i];
                    if (providerName.equals(info.name) && info.authority.endsWith(authoritySuffix)) {
                        authority = info.authority;
                    }
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
            return authority;
        }

        return authority;
    }

    /**
     * Keeps every installed package except system apps that were never updated. FLAG_SYSTEM is bit
     * 1 and FLAG_UPDATED_SYSTEM_APP is bit 128, so a preinstalled app that received an update is
     * still counted.
     */
    public static List<PackageInfo> getUserApps() {
        List<PackageInfo> userApps = new ArrayList();
        List<PackageInfo> installedPackages = AppContext.getContext().getPackageManager().getInstalledPackages(0);
        Iterator packageInfo = installedPackages.iterator();

        while (packageInfo.hasNext()) {
            PackageInfo info = (PackageInfo) packageInfo.next();
            boolean isUserApp = true;
            if ((info.applicationInfo.flags & 128) == 0 && (info.applicationInfo.flags & 1) != 0) {
                isUserApp = false;
            }

            if (isUserApp) {
                userApps.add(info);
            }
        }

        return userApps;
    }

    /**
     * 268435456 is FLAG_ACTIVITY_NEW_TASK, required because the application context rather than an
     * Activity starts the intent. Exceptions from startActivity reach the caller.
     */
    public static void startIntent(@NonNull Intent intent) {
        intent.addFlags(268435456);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Opens the app store's UI activity, then asks its content provider to install the file,
     * passing a JSON payload in the data extra. Success means the provider call returned a
     * non-null Bundle. A null reply or any exception, such as an unresolved activity, gives false.
     */
    private static boolean installViaAppStore(File apkPath) {
        boolean success = true;

        try {
            String contentScheme = "content://";
            Context context = AppContext.getContext();
            if (context != null) {
                Intent intent = new Intent();
                String storePackage = "com.qihoo.appstore";
                String storeActivity = "com.qihoo.appstore.keepalive.StartActivityForUI";
                intent.setClassName(storePackage, storeActivity);
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                }

                context.startActivity(intent);
            }

            JSONObject json = new JSONObject();
            String path = apkPath.getPath();
            json.put("apkFile", path);
            String packageName = getArchivePackageName(path);
            json.put("packageName", packageName);
            // versionCode is sent as a string while installType stays a number. The archive
            // helpers give an empty name and 0 when the file cannot be parsed.
            int versionCode = getArchiveVersionCode(path);
            json.put("versionCode", String.valueOf(versionCode));
            json.put("installType", 1);
            String data = json.toString();
            Bundle extras = new Bundle();
            extras.putString("data", data);
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            String uriString = contentScheme + "com.qihoo.appstore.provider.GlobalContentProviderAuthorities";
            Uri storeUri = Uri.parse(uriString);
            Bundle response = resolver.call(storeUri, "method_download", "install", extras);
            if (response == null) {
                success = false;
            }
        } catch (Throwable e) {
            AkLog.logThrowable(e);
            success = false;
        }

        return success;
    }

    /**
     * True only for a non-empty name that getPackageInfo resolves; the NameNotFoundException for
     * an absent package lands in the catch and gives false.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean installed;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                installed = packageInfo != null;
            } catch (Throwable e) {
                installed = false;
            }
        } else {
            installed = false;
        }

        return installed;
    }

    public static boolean hasNotificationCompat() {
        if (notificationCompatAvailable == null) {
            // Set to false before the lookup so that a failed Class.forName, which throws rather
            // than returning null, is cached as false and never retried.
            notificationCompatAvailable = false;

            try {
                if (Class.forName("android.support.v4.app.NotificationCompat$Builder") != null) {
                    notificationCompatAvailable = true;
                }
            } catch (Throwable e) {
                AkLog.logThrowable(e);
            }
        }

        return notificationCompatAvailable;
    }

    /**
     * Starts the package's launcher activity. Returns false for an empty name, for a package with
     * no launch intent, or when starting throws.
     */
    public static boolean launchApp(String packageName) {
        try {
            String pkgName = packageName;
            if (!TextUtils.isEmpty(pkgName)) {
                PackageManager pMngr = AppContext.getContext().getPackageManager();
                Intent intentStart = pMngr.getLaunchIntentForPackage(packageName);
                if (intentStart != null) {
                    ApkInstaller.startIntent(intentStart);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }

        return false;
    }

    /**
     * Unlike hasNotificationCompat this is not cached. getMethod throws when setChannelId is
     * absent, and that becomes false.
     */
    public static boolean hasChannelIdApi() {
        try {
            Class notificationBuilder = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            return notificationBuilder != null && notificationBuilder.getMethod("setChannelId", new Class[]{String.class}) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True only when the package exists and its ApplicationInfo.enabled is false; an empty name or
     * an uninstalled package gives false.
     */
    public static boolean isAppDisabled(String packageName) {
        boolean disabled = false;
        try {
            String pName = packageName;
            if (!TextUtils.isEmpty(pName)) {
                PackageManager manager = AppContext.getContext().getPackageManager();
                ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
                if (!info.enabled) {
                    disabled = true;
                }
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }

        return disabled;
    }

    /**
     * Concatenating with an empty string turns the CharSequence label into a String. Any failure,
     * such as an unknown package, gives an empty string.
     */
    public static String getAppLabel(String packageName) {
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            PackageManager packageManager2 = AppContext.getContext().getPackageManager();
            Object appLabel = applicationInfo.loadLabel(packageManager2);
            String appLabelStr = "" + appLabel;

            return appLabelStr;
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }

        return "";
    }

    /**
     * The store counts as available only if its package is installed and a probe call to its
     * provider with an empty argument returns a non-null Bundle. The API 11 check guards
     * ContentResolver.call, which exists from that level.
     */
    private static boolean isAppStoreAvailable() {
        boolean available;
        if (isPackageInstalled("com.qihoo.appstore")) {
            Bundle response = null;

            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    String uriString = "content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities";
                    Uri storeUri = Uri.parse(uriString);
                    String method = "method_download";
                    response = AppContext.getContext().getContentResolver().call(storeUri, method, "", new Bundle());
                }
            } catch (Throwable throwable) {
                AkLog.logThrowable(throwable);
            }

            available = response != null;
        } else {
            available = false;
        }

        return available;
    }

    /**
     * Returns the installed versionName, or an empty string when the lookup throws.
     */
    public static String getVersionName(String packageName) {
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Throwable throwable) {
            AkLog.logThrowable(throwable);
            return "";
        }
    }

    /**
     * Returns the installed versionCode, or 0 when the package is missing or the lookup fails.
     */
    public static int getVersionCode(String packageName) {
        int versionCode = 0;
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (Throwable e) {
            AkLog.logThrowable(e);
            return versionCode;
        }
    }

    /**
     * Parses the archive on disk without installing it; an empty path, an unreadable file or an
     * exception gives an empty string.
     */
    public static String getArchivePackageName(String apkPath) {
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, 1);
                if (packageArchiveInfo != null) {
                    String packageName = packageArchiveInfo.packageName;
                    return packageName;
                }
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }

        return "";
    }

    /**
     * Same parsing as getArchivePackageName but yields the versionCode, or 0 on any failure.
     */
    private static int getArchiveVersionCode(String apkPath) {
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageManager manager = AppContext.getContext().getPackageManager();
                PackageInfo packageInfo = manager.getPackageArchiveInfo(apkPath, 1);
                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    return versionCode;
                }
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }

        return 0;
    }
}
