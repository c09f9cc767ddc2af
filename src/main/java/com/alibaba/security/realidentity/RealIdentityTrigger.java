package com.alibaba.security.realidentity;

import android.content.Context;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.cloud.build.DelegatingBridgeConfig;
import com.alibaba.security.cloud.build.RpSdkHelper;
import com.alibaba.security.cloud.build.WebViewProviderFactory;

/**
 * Entry of the verification SDK: starts it for the app and holds the running verification.
 */
public class RealIdentityTrigger {
    /** Environment of the verification service. */
    public static ALRealIdentityEnv curEnv = ALRealIdentityEnv.ONLINE;

    private static final RealIdentityTrigger INSTANCE = new RealIdentityTrigger();

    /** The host's token of the running verification, sent with each of its materials. */
    public String verifyToken;

    /** The liveness result of the running verification, which the native flow uploads. */
    public ALBiometricsResult biometricsResult;

    private ALRealIdentityCallback alRealIdentityCallback;

    public static RealIdentityTrigger getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK for the app: the context and biz code of the helpers, the bridge configuration
     * (page APIs, cloud client, step classes, tracker) and the page APIs by topic.
     */
    public void init(Context context, String bizCode) {
        RpSdkHelper.context = context.getApplicationContext();
        RpSdkHelper.setBizCode(bizCode);
        DelegatingBridgeConfig.SingletonHolder.INSTANCE.delegate = new WebViewProviderFactory();
        DelegatingBridgeConfig.SingletonHolder.INSTANCE.getPluginClasses();
    }

    public ALRealIdentityCallback getAlRealIdentityCallback() {
        return alRealIdentityCallback;
    }

    public void setAlRealIdentityCallback(Context context, ALRealIdentityCallback callback) {
        this.alRealIdentityCallback = callback;
    }
}
