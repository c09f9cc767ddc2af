package com.alibaba.security.cloud.build;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

/**
 * A page API: one topic the page calls. The dispatcher sets the fields, then calls execute; a
 * plugin overrides execute or handle, and replies through the callback context.
 */
public abstract class ApiPlugin {
    /** The page's host (its Activity). */
    public Context context;
    public IWVWebView webView;
    /** The reply channel of the current call, under both names the plugins use. */
    public WVCallBackContext callbackContext;
    public WVCallBackContext callback;

    /** Sets the fields for one page call and runs it. */
    public final boolean dispatch(Context context, IWVWebView webView, String params, WVCallBackContext callback) {
        this.context = context;
        this.webView = webView;
        this.callbackContext = callback;
        this.callback = callback;
        return execute(params, webView, callback);
    }

    public boolean execute(String params, IWVWebView webView, WVCallBackContext callback) {
        return handle(params, webView, callback);
    }

    /** Answers nothing; a plugin overrides it or execute. */
    public boolean handle(String params, IWVWebView webView, WVCallBackContext callback) {
        return false;
    }
}
