/*
 * Tracks a landing page's navigation and lifecycle and reports each step as an ad event for the ad
 * bean loaded from the file cache under the given key. onPageStarted keeps the current and
 * previous URLs that later reports carry, while loadUrl and onPageFinished mark the load's start
 * and end on the bean's data. onPause and onDestroy report the time stamp last set by
 * onPageFinished or a later onResume. URL overrides and download starts go to UrlHandler with the
 * same key, and they still run when no bean was cached, though every report is then skipped.
 */
package com.ak.torch.landingpage;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.report.AdEventReport;

/**
 * An InnerActionUtil implementation
 * 使用通用事件上报类
 */
public final class LandingPageActionHandler implements InnerActionUtil {
    private String landingUrl;
    private String previousUrl;
    private String currentUrl;
    private long lastTimeMillis;
    private boolean firstResume = true;
    private AbstractAdBean adBean;

    /**
     * An empty or null key leaves adBean null, which turns every report below into a no-op.
     */
    public LandingPageActionHandler(String key) {
        this.landingUrl = key;
        if (!TextUtils.isEmpty(landingUrl)) { // load adBean
            this.adBean = BeanFileCache.load(landingUrl);
        }
    }

    /**
     * Reports event 131 with the URL being left (currentUrl), the requested URL and the click and
     * reach flags; callers pass -1 where the platform gives no value.
     */
    private void reportUrlEvent(String url, int clickStatus, int reachStatus) {
        if (adBean != null) {
            new AdEventReport(adBean.getInfo(), 131, 0, 0)
                    .withUrlLoading(currentUrl, url, clickStatus, reachStatus)
                    .report();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final String url, final boolean intercept) {
        // The string callback carries no gesture or redirect data, so both flags are reported as
        // -1.
        reportUrlEvent(url, -1, -1);

        // Returns true only when intercept is false and UrlHandler took the URL; with intercept
        // true, UrlHandler is never called and the result is false.
        return !intercept && UrlHandler.handleUrl(landingUrl, url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean intercept) {
        final String rUrl;
        final int clickStatus;
        final int reachStatus;
        // isRedirect exists only from API 24 (N), so older devices report the reach flag as -1;
        // for example, a tapped link on API 23 reports click 1 and reach -1.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.N) {
            rUrl = request.getUrl().toString();
            clickStatus = request.hasGesture() ? 1 : 0;
            reachStatus = -1;
        } else {
            rUrl = request.getUrl().toString();
            clickStatus = request.hasGesture() ? 1 : 0;
            reachStatus = request.isRedirect() ? 1 : 0;
        }
        reportUrlEvent(rUrl, clickStatus, reachStatus);

        return !intercept && UrlHandler.handleUrl(landingUrl, request.getUrl().toString());
    }

    @Override
    public final void onPageStarted(String url) {
        // The old current URL must be saved before it is overwritten, so that onPageFinished can
        // report both.
        previousUrl = currentUrl;
        currentUrl = url;
    }

    @Override
    public final void onPageFinished() {
        if (adBean != null) {
            // Reports event 130 with both URLs, then stamps lastTimeMillis, which the next onPause
            // or onDestroy report carries.
            new AdEventReport(adBean.getInfo(), 130,
                    0, 0)
                    .withUrls(currentUrl, previousUrl)
                    .report();
        }

        lastTimeMillis = System.currentTimeMillis();

        if (adBean != null) {
            new AdEventReport(adBean.getInfo(), 93,
                    0, 0)
                    .report();
            // Pairs with markLoadStart in loadUrl.
            adBean.getData().markLoadEnd();
        }
    }

    @Override
    public final void loadUrl(String url) {
        if (adBean != null) {
            new AdEventReport(adBean.getInfo(), 92,
                    0, 0)
                    .report();
            adBean.getData().markLoadStart();
        }
    }

    @Override
    public final void onDownloadStart(String url, String contentDisposition, String mimeType) {
        // Only URLs that UrlHandler classes as APK downloads are passed on, and the landing key,
        // not the download URL, selects the ad bean.
        if (!TextUtils.isEmpty(url) && UrlHandler.isApkDownload(url, contentDisposition, mimeType)) {
            UrlHandler.startApkDownload(landingUrl, url);
        }
    }

    @Override
    public final void onResume() {
        // The first resume follows creation and is skipped; each later resume resets the time
        // stamp and reports event 133 with a time of -1.
        if (!firstResume) {
            lastTimeMillis = System.currentTimeMillis();
            if (adBean != null) {
                new AdEventReport(adBean.getInfo(), 133,
                        0, 0).withUrlAndTime(currentUrl, -1L).report();
            }
        }
        firstResume = false;
    }

    @Override
    public final void onPause() {
        // Reports event 132 with the last stamped time; if no load finished and no resume happened
        // yet, that time is still 0.
        if (adBean != null) {
            new AdEventReport(adBean.getInfo(), 132,
                    0, 0)
                    .withUrlAndTime(currentUrl, lastTimeMillis)
                    .report();
        }
    }

    @Override
    public final void onDestroy() {
        // Reports event 134 with the same URL and time stamp that onPause uses.
        if (adBean != null) {
            new AdEventReport(adBean.getInfo(), 134,
                    0, 0)
                    .withUrlAndTime(currentUrl, lastTimeMillis)
                    .report();
        }
    }
}
