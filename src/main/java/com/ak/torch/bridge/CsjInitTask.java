package com.ak.torch.bridge;

import com.ak.base.context.AppContext;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the CSJ SDK with the platform's app key (code 102013, platform 9).
 */
final class CsjInitTask implements Runnable {
    private final String appKey;

    CsjInitTask(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void run() {
        TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder().appId(appKey).build());
    }
}
