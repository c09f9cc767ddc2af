// Stand-in for the DCloud runtime's base settings. It runs no wap2app apps.
package io.dcloud.common.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaseInfo {
    /** The folder the apps are unpacked in, one sub-folder per app id; the host sets it at start. */
    public static String sCacheFsAppsPath = "";
    /** Decrypted wap2app template files, by relative path. */
    public static Map<String, byte[]> mW2AE = new HashMap<String, byte[]>();

    public static boolean isWap2AppAppid(String appId) {
        return false;
    }

    public static String getCrashLogsPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/crash/";
    }
}
