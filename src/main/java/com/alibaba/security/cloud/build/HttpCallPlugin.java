/*
 * Handles the page's callPop call. It reads the url, method and params from JSON, picks an HTTP
 * method, and starts a RequestTask on a new thread. The task posts its result to a CallPopHandler
 * built from this plugin and the page's callback. Parse failures go back to the page at once as
 * UNKNOWN_ERROR.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.os.Handler;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import org.json.JSONObject;

@ApiTopic(topic = "callPop")
public class HttpCallPlugin extends ApiPlugin {

    public static final String TAG = "x";

    /**
     * This static accessor lets RequestTask reach the plugin's context when it builds the request.
     */
    public static Context getContext(HttpCallPlugin plugin) {
        return plugin.context;
    }

    @Override
    public boolean handle(String s, IWVWebView iwvWebView, WVCallBackContext wvCallBackContext) {
        final String url;
        String method;
        final JSONObject arrParams;
        final String body;
        try {
            JSONObject jsonObject = new JSONObject(s);

            url = jsonObject.has("url") ? jsonObject.getString("url") : null;
            method = jsonObject.has("method") ? jsonObject.getString("method") : "";
            // Missing params become an empty object, so the body sent is always the params object
            // as JSON text, for example {} when params is absent.
            arrParams = jsonObject.has("params") ? jsonObject.getJSONObject("params") : new JSONObject();
            body = arrParams.toString();
            // A missing url is thrown so that it takes the same catch path as malformed JSON,
            // which ends with an error callback and a return of false.
            if (url == null) {
                throw new IllegalArgumentException("url can not be null");
            }
        } catch (Throwable t) {
            Log.e(TAG, LogBuilder.create("[parseParams] error: ").append(t.getMessage()).append(" params: ").append(s).toString());
            WVResult error = new WVResult();
            error.addData("errorMsg", "UNKNOWN_ERROR");
            wvCallBackContext.error(error);
            return false;
        }
        Handler handler = new CallPopHandler(this, wvCallBackContext);
        HttpClientUtil.HttpMethod Httpmethod = null;
        // Upper-casing makes the match case-insensitive, so "get" selects GET. An absent or
        // unknown method, including "", defaults to POST.
        if (null != method) {
            method = method.toUpperCase();
        }
        if (HttpClientUtil.HttpMethod.GET.toString().equals(method)) {
            Httpmethod = HttpClientUtil.HttpMethod.GET;
        } else if (HttpClientUtil.HttpMethod.PUT.toString().equals(method)) {
            Httpmethod = HttpClientUtil.HttpMethod.PUT;
        } else if (HttpClientUtil.HttpMethod.DELETE.toString().equals(method)) {
            Httpmethod = HttpClientUtil.HttpMethod.DELETE;
        } else if (HttpClientUtil.HttpMethod.PATCH.toString().equals(method)) {
            Httpmethod = HttpClientUtil.HttpMethod.PATCH;
        } else {
            Httpmethod = HttpClientUtil.HttpMethod.POST;
        }
        new Thread(new RequestTask(HttpCallPlugin.this, url, Httpmethod, body, handler)).start();
        return true;
    }

}
