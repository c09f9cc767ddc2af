package com.ak.torch.base.util;

import android.webkit.WebResourceRequest;

/**
 * Hooks a host's own WebView hands to the SDK while it shows an ad's landing page.
 */
public interface InnerActionUtil {
    boolean shouldOverrideUrlLoading(String url, boolean intercept);

    boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean intercept);

    void onPageStarted(String url);

    void onPageFinished();

    void loadUrl(String url);

    void onDownloadStart(String url, String contentDisposition, String mimeType);

    void onResume();

    void onPause();

    void onDestroy();
}
