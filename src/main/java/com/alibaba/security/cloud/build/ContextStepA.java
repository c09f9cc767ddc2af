package com.alibaba.security.cloud.build;

import android.content.Context;

/**
 * First module: makes the helpers' context the app's, tells the security service a verification
 * starts, and checks there is a liveness result to upload.
 */
public class ContextStepA extends BaseModule {

    public ContextStepA(Context context) {
        super(context);
    }

    @Override
    public Event getType() {
        return Event.CONTEXT;
    }

    @Override
    public void start(PluginChain pluginChain, Callback2 callback) {
        if (RpSdkHelper.context == null) {
            RpSdkHelper.context = context.getApplicationContext();
        }
        RpSdkHelper.reportRiskScene(context);
        ConfigStep config = pluginChain.configStep;
        if (config == null || config.biometricsResult == null) {
            ((ModuleCallback) callback).onError(config);
        } else {
            ((ModuleCallback) callback).onSuccess(config);
        }
    }
}
