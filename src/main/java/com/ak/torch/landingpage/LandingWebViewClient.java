/*
 * Drives the landing page from WebView callbacks. Page start and finish update the view's URLs,
 * progress bar and shared page state, main-frame errors go to onLoadError, and link navigation is
 * reported through onUrlLoading before UrlHandler decides whether to take the URL. onPageStarted
 * and onPageFinished each call updateState before reading the state, and the first-show callback
 * fires from onPageFinished only while firstShowPending is set. Both page callbacks catch and log
 * any exception so it does not reach the WebView.
 */
package com.ak.torch.landingpage;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.base.log.AkLog;
import com.ak.base.utils.DeviceInfo;

/**
 * WebViewClient for landing page
 */
final class LandingWebViewClient extends WebViewClient {
    /**
     * Package-visible so PageShownCallback can reach the page view through this client.
     */
    final LandingPageView pageView;

    LandingWebViewClient(LandingPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {

            super.onPageFinished(view, url);

            pageView.onPageLoaded();

            if (pageView.progressBar != null) {
                pageView.progressBar.setVisibility(View.GONE);
            }
            // Injected JavaScript zeroes the body margin after every finished load.
            view.loadUrl("javascript:document.body.style.margin=0");

            pageView.updateState();
            LandingPageView.PageState pageState = pageView.pageState;
            LandingPageView.OnFirstShowCallback callback = new PageShownCallback(this);
            // run the first-show callback once, unless the page state is 4
            if (pageState.state != 4) {
                // Example: a finish seen in state 6 moves it to 3, and the callback runs only if
                // firstShowPending was still true; clearing the flag before the call stops a later
                // finish from running it again.
                pageState.state = 3;
                if (pageState.firstShowPending) {
                    pageState.firstShowPending = false;
                    callback.onFirstShow();
                }
            }
        } catch (Exception e) {
            AkLog.logThrowable(e);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);

            // The URLs are rotated first, so the view holds the new page as current and the old
            // one as previous.
            pageView.previousUrl = pageView.currentUrl;
            pageView.currentUrl = url;

            if (pageView.progressBar != null) {
                pageView.progressBar.setVisibility(View.VISIBLE);
            }

            pageView.updateState();
            LandingPageView.PageState pageState = pageView.pageState;
            // A start seen outside state 2 sets state 6 and clears firstShowPending; in state 2
            // both are left as they are.
            if (pageState.state != 2) {
                pageState.state = 6;
                pageState.firstShowPending = false;
            }
        } catch (Exception e) {
            AkLog.logThrowable(e);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Every error path for the main frame goes to the same onLoadError handler; subresource
        // errors are ignored.
        pageView.onLoadError();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures count; a failed image or script on the page does not call
        // onLoadError.
        if (request.isForMainFrame()) {
            pageView.onLoadError();
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses such as 404 on the main document also count as a load failure.
        if (request.isForMainFrame()) {
            pageView.onLoadError();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AkLog.devDebug("shouldOverrideUrlLoading==> old");
        // The string callback has no gesture or redirect data, so both flags are -1; UrlHandler
        // returns false for http, https and file URLs, so the WebView loads them itself.
        pageView.onUrlLoading(url, -1, -1);
        return UrlHandler.handleUrl(pageView.adKey, url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AkLog.devDebug("shouldOverrideUrlLoading==> new");
        // isRedirect needs API 24 (N), so older devices pass -1 for the reach flag.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.N) {
            pageView.onUrlLoading(request.getUrl().toString(), request.hasGesture() ? 1 : 0, -1);
        } else {
            pageView.onUrlLoading(request.getUrl().toString(), request.hasGesture() ? 1 : 0, request.isRedirect() ? 1 : 0);
        }

        return UrlHandler.handleUrl(pageView.adKey, request.getUrl().toString());
    }
}
