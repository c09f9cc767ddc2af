package com.alibaba.security.cloud.build;

/**
 * Gets the security tokens of the device for the page's getWuaToken.
 */
public class WuaTokenTask implements Runnable {
    public final WuaTokenApi api;
    public final WuaResultCallback callback;

    public WuaTokenTask(WuaTokenApi api, WuaResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        RpSdkHelper.collectEnvParams();
        callback.onResult(RpSdkHelper.bodyData);
    }
}
