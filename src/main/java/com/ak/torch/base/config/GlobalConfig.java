/*
 * Holds process-wide SDK settings as mutable static fields that other classes read and write
 * directly, plus a few lazily computed values. The fingerprint is loaded once from preferences, or
 * generated and saved. The provider authority is resolved once it comes back non-empty.
 * getServerUrl moves server URLs onto configHost when that field is non-empty.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ak.base.utils.ApkInstaller;
import com.ak.base.utils.DeviceFingerprint;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GlobalConfig {
    @AJDebug(type = AJTag.BOOLEAN, value = "true")
    public static boolean debugMode = false;
    /**
     * 当前版本号
     */
    public static String getVersionName() {
        // PathManager.getCoreDir compares this string with "1.11" and names a per-version core
        // directory after it, so changing it moves where core files are looked up.
        return "5.14";
    }

    public static JSONArray adConfigArray = null;

    public static HashMap<String, JSONObject> jsonCache = new HashMap<>();

    public static boolean sdkReady = false;

    public static int connectTimeoutMs = 1500;

    public static int readTimeoutMs = 1500;

    public static int requestTimeoutMs = 5000;

    public static int downloadTimeoutMs = 5000;

    public static int loadTimeoutMs = 2000;

    public static OnAdProxyUrlListener adProxyUrlListener = null;

    private static String fingerPrint = null;

    public static String getFingerPrint() {
        // A null field means not yet computed. After the first call it holds a non-null string,
        // possibly empty, so an empty result is not retried until the process restarts.
        if (fingerPrint == null) {
            SharedPreferences prefs = TorchConfig.getPreferences();
            String temp = prefs.getString("finger_print", "");
            // Only an empty stored value triggers generation, and only a non-empty generated value
            // is written back with a blocking commit, so a later process reads it from
            // preferences.
            if (TextUtils.isEmpty(temp)) {
                DeviceFingerprint.ensureFingerprint();
                temp = DeviceFingerprint.getFingerprint();
                if (!TextUtils.isEmpty(temp)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("finger_print", temp);
                    editor.commit();
                } else {
                    temp = "";
                }
            }
            fingerPrint = temp;
        }
        return fingerPrint;
    }

    public static String providerAuthority = "";

    /**
     * 获取 Provider 的名字
     */
    public static String getProviderAuthority() {
        // The value is cached only once the lookup returns non-empty; an empty result leaves the
        // field empty, so the next call asks again.
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = ApkInstaller.getProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
        }

        return providerAuthority;
    }

    public static String appId = "";

    public static String channel = "";

    public static FileProviderAdapter fileProviderAdapter = null;
    public static int retryCount = 0;
    public static boolean enableCache = true;
    public static boolean isTestMode = false;
    public static int errorCode = -1;
    public static boolean isLoading = false;
    public static boolean logEnabled = false;

    /**
     * Base URL (or host[:port]) of the SDK's servers, set by Core.setConfigHost; empty keeps each
     * URL's own host.
     */
    public static String configHost = "";

    /**
     * The given server URL, sent to configHost when one is set: the URL's path and query are kept
     * and its scheme and host are replaced.
     */
    public static String getServerUrl(String url) {
        if (TextUtils.isEmpty(configHost)) {
            return url;
        }
        String base = configHost.contains("://") ? configHost : "http://" + configHost;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        // With no slash after the host, the result is the bare base, so a query written directly
        // after the host is not carried over.
        return pathStart < 0 ? base : base + url.substring(pathStart);
    }
}
