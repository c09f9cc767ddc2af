package com.ak.torch.bridge;

import com.ak.base.context.AppContext;
import com.oppo.mobad.api.MobAdManager;

/**
 * Starts the OPPO SDK with the platform's app key (code 102013, platform 4).
 */
final class OppoInitTask implements Runnable {
    private final String appKey;

    OppoInitTask(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void run() {
        MobAdManager.getInstance().init(AppContext.getContext(), appKey);
    }
}
