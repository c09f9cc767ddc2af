package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

/**
 * Replies the WUA token to the page on the main thread, or the error NO_WUA without one.
 */
public class WuaResultCallback {
    public final WuaTokenApi api;
    public final WVCallBackContext callback;

    public WuaResultCallback(WuaTokenApi api, WVCallBackContext callback) {
        this.api = api;
        this.callback = callback;
    }

    public void onResult(final String wuaToken) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                WVResult result = new WVResult();
                if (TextUtils.isEmpty(wuaToken)) {
                    result.addData("errorMsg", "NO_WUA");
                    callback.error(result);
                } else {
                    result.addData("wuaToken", wuaToken);
                    callback.success(result);
                }
            }
        });
    }
}
