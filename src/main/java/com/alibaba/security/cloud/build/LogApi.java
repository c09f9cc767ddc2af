package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page API: writes the page's "message" to the log.
 */
@ApiTopic(topic = "log")
public class LogApi extends ApiPlugin {

    @Override
    public boolean handle(String params, IWVWebView webView, WVCallBackContext callback) {
        try {
            Log.i("RPSDK.page", new JSONObject(params).optString("message"));
            callback.success();
            return true;
        } catch (JSONException e) {
            WVResult result = new WVResult();
            result.addData("errorMsg", "UNKNOWN_ERROR");
            callback.error(result);
            return false;
        }
    }
}
