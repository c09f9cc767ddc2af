package com.alibaba.security.cloud.build;

import org.json.JSONObject;

/**
 * Hands the collected client info to the deviceInfo plugin on the main thread.
 */
public class DeviceInfoCallback {
    public final DeviceInfoApi api;

    public DeviceInfoCallback(DeviceInfoApi api) {
        this.api = api;
    }

    public void onClientInfo(final JSONObject clientInfo) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                api.handleClientInfo(clientInfo);
            }
        });
    }
}
