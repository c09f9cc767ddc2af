package com.alibaba.security.cloud.build;

import android.annotation.SuppressLint;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.WVWebView;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

/**
 * Sets up the verification page's web view and takes the page's calls: the page calls
 * IdentityBridge.call(topic, params, callbackId), and each call runs, on the main thread, a new
 * instance of the plugin registered under its topic in PluginRegistry.
 */
public class WindVaneWebPlugin implements WebPlugin {
    /** The name the page reaches the bridge under. */
    public static final String BRIDGE_NAME = "IdentityBridge";

    public final FlowContext flowContext;
    public final WVWebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WindVaneWebPlugin(FlowContext flowContext, WVWebView webView, WebSettings settings) {
        this.flowContext = flowContext;
        this.webView = webView;
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, BRIDGE_NAME);
    }

    @Override
    public WVWebView getWebView() {
        return webView;
    }

    @JavascriptInterface
    @Override
    public boolean call(final String topic, final String params, final String callbackId) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                dispatch(topic, params, callbackId);
            }
        });
        return true;
    }

    /** Runs the plugin of topic; a topic no plugin answers gets the error NO_HANDLER. */
    private void dispatch(String topic, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(webView, callbackId);
        for (PluginRegistry.Entry entry : PluginRegistry.entries) {
            if (entry.topic.equals(topic)) {
                try {
                    ApiPlugin plugin = entry.pluginClass.getConstructor().newInstance();
                    plugin.dispatch(webView.getContext(), webView, params, callback);
                } catch (ReflectiveOperationException e) {
                    Log.e("WindVaneWebPlugin", "cannot make the plugin of " + topic, e);
                    reply(callback, "UNKNOWN_ERROR");
                }
                return;
            }
        }
        reply(callback, "NO_HANDLER");
    }

    private static void reply(WVCallBackContext callback, String errorMsg) {
        WVResult result = new WVResult();
        result.addData("errorMsg", errorMsg);
        callback.error(result);
    }
}
