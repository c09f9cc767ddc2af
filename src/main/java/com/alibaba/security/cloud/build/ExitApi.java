package com.alibaba.security.cloud.build;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Page API: leaves the verification page.
 */
@ApiTopic(topic = "exit")
public class ExitApi extends ApiPlugin {

    @Override
    public boolean handle(String params, IWVWebView webView, WVCallBackContext callback) {
        callback.success();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }
}
