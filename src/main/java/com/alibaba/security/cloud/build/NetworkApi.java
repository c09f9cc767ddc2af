package com.alibaba.security.cloud.build;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Page API: the network state, as "networkType" WIFI, MOBILE, OTHER or NONE.
 */
@ApiTopic(topic = "network")
public class NetworkApi extends ApiPlugin {

    @Override
    public boolean handle(String params, IWVWebView webView, WVCallBackContext callback) {
        String type = "NONE";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = "MOBILE";
            } else {
                type = "OTHER";
            }
        }
        WVResult result = new WVResult();
        result.addData("networkType", type);
        callback.success(result);
        return true;
    }
}
