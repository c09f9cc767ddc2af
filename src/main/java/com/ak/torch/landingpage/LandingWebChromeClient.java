/*
 * Feeds WebView load progress into the landing page's progress bar, treats a title containing
 * "error" in any letter case as a load failure, and supplies a fallback video poster.
 */
package com.ak.torch.landingpage;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ak.base.log.AkLog;

/**
 * It handles progress when loading web content
 */
final class LandingWebChromeClient extends WebChromeClient {
    private LandingPageView pageView;

    LandingWebChromeClient(LandingPageView pageView) {
        this.pageView = pageView;
    }

    @Nullable
    @Override
    public final Bitmap getDefaultVideoPoster() {
        // When the platform has no default poster, a new 50x50 ARGB_8888 bitmap is returned
        // instead of null.
        Bitmap loadingVideo = super.getDefaultVideoPoster();

        AkLog.debug("getDefaultVideoPoster:" + loadingVideo);

        if (loadingVideo == null) {
            loadingVideo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        return loadingVideo;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Without a progress bar the progress value is dropped.
        if (pageView.progressBar != null) {
            pageView.progressBar.setProgress(newProgress);
        }
    }


    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            // Matching uses the lowercased title, so "404 Error" triggers onLoadError, while a
            // null or empty title never does.
            String lowerCaseTitle = title.toLowerCase();
            if (lowerCaseTitle.contains("error")) {
                pageView.onLoadError();
            }
        }
    }
}
