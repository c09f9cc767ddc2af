package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * Module that sends the device's client info to the service, whose answer opens the
 * verification (InitStep). Manually, the client info is the one the page got through its
 * deviceInfo; otherwise, or when the page got none, it is collected here.
 */
public class DeviceStep extends BaseModule {
    public final boolean manual;

    public DeviceStep(Context context) {
        this(context, false);
    }

    public DeviceStep(Context context, boolean manual) {
        super(context);
        this.manual = manual;
    }

    @Override
    public Event getType() {
        return Event.DEVICE;
    }

    @Override
    public void start(PluginChain pluginChain, final Callback2 callback) {
        InitStep init = pluginChain.initStep;
        Uploader uploader = DelegatingBridgeConfig.SingletonHolder.INSTANCE.getSettings();
        if (uploader == null) {
            ((ModuleCallback) callback).onError(init);
            return;
        }
        CloudClientInfo clientInfo;
        if (manual && DeviceInfoStore.clientInfo != null) {
            clientInfo = JSON.parseObject(DeviceInfoStore.clientInfo, CloudClientInfo.class);
        } else {
            clientInfo = new CloudClientInfo();
            clientInfo.setCloudAppInfo(RpSdkHelper.getSdkInfo());
            clientInfo.setCloudDeviceInfo(RpSdkHelper.getDeviceInfo());
            clientInfo.setClientType("android");
        }
        uploader.upload(init.getPayload(clientInfo), new AbstractTask(init) {
            @Override
            public void onFinish(TaskContext context) {
                ((ModuleCallback) callback).onSuccess(context);
            }

            @Override
            public void onResult(TaskContext context) {
                ((ModuleCallback) callback).onError(context);
            }
        });
    }
}
