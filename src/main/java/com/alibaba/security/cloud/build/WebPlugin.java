package com.alibaba.security.cloud.build;

import android.taobao.windvane.webview.WVWebView;

/**
 * The verification page's web view with its page APIs, handed to the page's Activity.
 */
public interface WebPlugin {
    WVWebView getWebView();

    /** A call of the page: the API topic, its JSON parameters and the id its reply goes to. */
    boolean call(String topic, String params, String callbackId);
}
