/*
 * Classifies URLs from the landing page and acts on them for the ad bean cached under the given
 * key. handleUrl sends APK links to startApkDownload, dials tel: numbers, returns file and web
 * URLs untouched, and passes any other scheme to AdLauncher; it returns false for the cases it
 * does not take. The download and dial paths mark the bean's request info and write the bean back
 * to the file cache before reporting.
 */
package com.ak.torch.landingpage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.util.LinkJumpUtil;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.launch.AdLauncher;
import com.ak.torch.core.report.AdEventReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Url handler
 */
public final class UrlHandler {
    /**
     * Matches a path ending in .apk or an .apk followed by a query, so "a/b.apk?x=1" matches while
     * "a.apk#x" does not.
     */
    private static boolean isApkUrl(@NonNull String url) {
        return url.endsWith(".apk") || url.contains(".apk?");
    }

    /**
     * Check link type and launch it
     */
    public static boolean handleUrl(String adKey, String url) {
        // ok starts true, so the APK branch and the other-scheme branch return true even when no
        // bean is cached.
        boolean ok = true;
        if (isApkUrl(url)) {
            startApkDownload(adKey, url);
        } else if (url.startsWith("tel:")) {

            // Only the first "tel:" is stripped; a bare "tel:" leaves an empty number and returns
            // false.
            final String phone = url.replaceFirst("tel:", "");
            if (TextUtils.isEmpty(phone)) {
                ok = false;
            } else {
                AbstractAdBean loadBean = BeanFileCache.load(adKey);
                if (loadBean != null) {
                    // The bean is marked and saved before event 91 is reported with the number and
                    // 2, and the result is whatever LinkJumpUtil.dial returns.
                    loadBean.getRequestInfo().markDownloadSource();
                    BeanFileCache.saveToFile(loadBean);
                    new AdEventReport(loadBean.getInfo(), 91,
                            0, 0)
                            .withTarget(phone, 2)
                            .report();
                    loadBean.getData().setJumpType(0);
                    ok = LinkJumpUtil.dial(phone);
                } else {
                    AkLog.debug("");
                    ok = false;
                }
            }
        } else if (url.startsWith("file:")) {
            // file URLs, like http and https below, return false with no other action.
            ok = false;
        } else if (url.startsWith("https:") || url.startsWith("http:")) {
            ok = false;
        } else {
            // Any other scheme, such as a market: URI, is launched through AdLauncher only when a
            // bean is cached, and true is returned either way.
            AbstractAdBean loadBean = BeanFileCache.load(adKey);
            if (loadBean != null) {
                new AdLauncher().checkLaunch(adKey, url, null, 3, true);
                new AdEventReport(loadBean.getInfo(), 91,
                        0, 0)
                        .withTarget(url, 1)
                        .report();
                loadBean.getData().setJumpType(1);
            }
        }

        return ok;
    }

    public static boolean isApkDownload(String url, String contentDisposition, String mimeType) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // The package-archive MIME type alone is enough, and the content disposition is tested
            // with the same .apk rule as URLs, so "attachment; filename=x.apk" matches.
            return isApkUrl(url)
                    || mimeType.contains("application/vnd.android.package-archive")
                    || (!TextUtils.isEmpty(contentDisposition) && isApkUrl(contentDisposition));
        }
    }

    public static void startApkDownload(String adKey, String path) {
        // An empty path does nothing, and with no cached bean only a debug line is logged.
        if (!TextUtils.isEmpty(path)) {
            try {

                AbstractAdBean loadBean = BeanFileCache.load(adKey);
                if (loadBean != null) {
                    // The path goes to AdLauncher.reportPath wrapped as {"path": path}, after the
                    // marked bean has been saved to the file cache.
                    JSONObject buff = new JSONObject();
                    buff.put("path", path);

                    loadBean.getRequestInfo().markDownloadSource();
                    BeanFileCache.saveToFile(loadBean);
                    new AdLauncher().reportPath(adKey, buff);

                    new AdEventReport(loadBean.getInfo(), 91,
                            0, 0)
                            .withTarget(path, 0)
                            .report();
                    loadBean.getData().setJumpType(0);

                } else {
                    AkLog.debug("");
                }

            } catch (JSONException e) {
                // Only the JSONException from put is caught here; other exceptions propagate to
                // the caller.
                AkLog.logThrowable(e);
            }
        }
    }
}
