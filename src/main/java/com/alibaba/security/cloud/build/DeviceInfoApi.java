/*
 * Handles the "deviceInfo" bridge call. The action string is parsed as JSON, and DeviceInfoTask is
 * run on a new thread with the optional verifyToken and a DeviceInfoCallback bound to this plugin.
 * handleClientInfo turns a collected JSON object into a success or error reply through the
 * inherited callback. Input that is not valid JSON goes straight to handleClientInfo(null).
 */
package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息的接口
 */

@ApiTopic(topic = "deviceInfo")
public class DeviceInfoApi extends ApiPlugin {

    public final static String TAG = "C";

    @Override
    public boolean execute(String action, IWVWebView webView, WVCallBackContext context) {

        String params = String.format("[GetDeviceInfoApi] input params: %s", action);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(action);
        } catch (JSONException e) {
            e.getMessage();
        }

        if (jsonObject == null) {
            handleClientInfo(null);
            return false;
        } else {
            // A missing verifyToken becomes an empty string, so input "{}" still starts the task.
            String verifyToken = jsonObject.optString("verifyToken", "");
            // The work runs off the calling thread, so true is returned before any result exists;
            // the reply arrives later.
            Thread clientInfoThread = new Thread(new DeviceInfoTask(this, verifyToken, new DeviceInfoCallback(this)));
            clientInfoThread.start();
            return true;
        }
    }

    /**
     * A null object gives an error with errorMsg NO_INFO. An empty JSONObject prints as "{}",
     * which is not empty, so it counts as success.
     */
    public final void handleClientInfo(JSONObject clientInfo) {
        WVResult result = new WVResult();
        if (clientInfo == null || TextUtils.isEmpty(clientInfo.toString())) {
            result.addData("errorMsg", "NO_INFO");
            Log.e(TAG,"clientInfo:NO_INFO");
            callback.error(result);
        } else {
            // The string form is stored before success is signalled.
            DeviceInfoStore.save(clientInfo.toString());
            result.setSuccess();
            result.addData("clientInfo", clientInfo);
            callback.success(result);
        }
    }

}
