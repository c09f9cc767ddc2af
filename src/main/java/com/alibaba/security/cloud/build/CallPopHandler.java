package com.alibaba.security.cloud.build;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

/**
 * Replies to the page's callPop on the main thread: message 0x0A carries the answer's body, which
 * goes to the page as "response".
 */
public class CallPopHandler extends Handler {
    public final HttpCallPlugin plugin;
    public final WVCallBackContext callback;

    public CallPopHandler(HttpCallPlugin plugin, WVCallBackContext callback) {
        super(Looper.getMainLooper());
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        WVResult result = new WVResult();
        if (msg.what == 0x0A) {
            result.addData("response", msg.obj);
            callback.success(result);
        }
    }
}
