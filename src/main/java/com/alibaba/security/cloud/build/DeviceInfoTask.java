package com.alibaba.security.cloud.build;

import org.json.JSONObject;

/**
 * Collects the client info for the page's deviceInfo: the SDK's and app's info, the device's info
 * with its security tokens, the client type and the page's verify token.
 */
public class DeviceInfoTask implements Runnable {
    public final DeviceInfoApi api;
    public final String verifyToken;
    public final DeviceInfoCallback callback;

    public DeviceInfoTask(DeviceInfoApi api, String verifyToken, DeviceInfoCallback callback) {
        this.api = api;
        this.verifyToken = verifyToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject clientInfo = null;
        try {
            CloudClientInfo info = new CloudClientInfo();
            info.setCloudAppInfo(RpSdkHelper.getSdkInfo());
            info.setCloudDeviceInfo(RpSdkHelper.getDeviceInfo());
            info.setClientType("android");
            clientInfo = new JSONObject(RpSdkHelper.toJson(info));
            clientInfo.put("verifyToken", verifyToken);
        } catch (Exception e) {
            clientInfo = null;
        }
        callback.onClientInfo(clientInfo);
    }
}
