// Stand-in for the DCloud runtime's web resource paths. It runs no wap2app apps.
package io.dcloud.common.adapter.ui.webview;

import android.content.Context;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.util.BaseInfo;

public class WebResUtil {
    /** The path relative to the app's www folder, or the path itself when it lies outside. */
    public static String getRelPath(String path, IApp app) {
        String root = BaseInfo.sCacheFsAppsPath + app.obtainAppId() + "/www/";
        String plain = path.startsWith("file://") ? path.substring("file://".length()) : path;
        return plain.startsWith(root) ? plain.substring(root.length()) : path;
    }

    public static boolean isWap2appTemplateFile(Context context, String relPath) {
        return false;
    }

    public static String handleWap2appTemplateFilePath(String relPath) {
        return relPath;
    }
}
