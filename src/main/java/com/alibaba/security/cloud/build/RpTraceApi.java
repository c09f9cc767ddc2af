/*
 * Handles the "rpTrace" bridge call. The action is parsed as JSON, and pageName, eventId and a
 * params object are read from it and passed to StatsReporter.reportEvent, after which success is
 * signalled. Only input that is not valid JSON produces an error reply.
 */
package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RP打日志接口
 */

@ApiTopic(topic = "rpTrace")
public class RpTraceApi extends ApiPlugin {
    @Override
    public boolean execute(String action, IWVWebView webView, WVCallBackContext context) {
        HashMap<String, String> params = new HashMap<>();

        JSONObject jsonObject;
        jsonObject = null;
        try {
            jsonObject = new JSONObject(action);
        } catch (JSONException e) {
            // The error reply carries errorMsg UNKNOWN_ERROR, and the method returns false.
            WVResult result = new WVResult();
            result.addData("errorMsg", "UNKNOWN_ERROR");
            context.error(result);
            return false;
        }

        String pageName;
        pageName = null;
        // A missing pageName or eventId leaves null, which is passed on as is.
        try {
            pageName = jsonObject.getString("pageName");
        } catch (Exception e) {
        }

        String eventId;
        eventId = null;
        try {
            eventId = jsonObject.getString("eventId");
        } catch (Exception e) {
        }

        // A missing or non-object params gives an empty map. An exception during the loop keeps
        // the entries already copied.
        try {
            JSONObject paramsJsonObject = jsonObject.getJSONObject("params");
            Iterator<?> iter = paramsJsonObject.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = paramsJsonObject.getString(key);
                params.put(key, value);
            }
        } catch (Exception e) {
        }

        // The event is reported and success returned even when every field was absent.
        StatsReporter.getInstance().reportEvent(pageName, eventId,params);
        context.success();
        return true;

    }
}
