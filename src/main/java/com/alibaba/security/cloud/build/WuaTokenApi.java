/*
 * Handles the "getWuaToken" bridge call. A new thread runs WuaTokenTask with a WuaResultCallback
 * holding this plugin and the bridge context, so true is returned before any token is available.
 */
package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

/**
 * 获取UA信息的接口
 */

@ApiTopic(topic = "getWuaToken")
public class WuaTokenApi extends ApiPlugin {

    public final static String TAG = "F";

    @Override
    public boolean execute(String action, IWVWebView webView, WVCallBackContext context) {
        Thread clientInfoThread = new Thread(new WuaTokenTask(this, new WuaResultCallback(this, context)));
        clientInfoThread.start();
        return true;
    }
}
