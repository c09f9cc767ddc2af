/*
 * On click, steps the landing page's web view back through its history when it can go back, and
 * otherwise closes the page.
 */
package com.ak.torch.landingpage;

import android.view.View;

/**
 * Webview back or close
 */
final class BackClickListener implements View.OnClickListener {
    private LandingPageView pageView;

    BackClickListener(LandingPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onClick(View v) {
        if (pageView.webView != null && pageView.webView.canGoBack()) {
            pageView.webView.goBack();
        } else {
            pageView.close();
        }
    }

}
