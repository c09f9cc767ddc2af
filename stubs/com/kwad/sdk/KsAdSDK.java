// Stand-in for the com.kwad.sdk ad SDK: its entry point. init needs nothing (see SdkConfig);
// getAdManager hands out the one request manager.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public final class KsAdSDK {
    private static final IAdRequestManager MANAGER = new IAdRequestManager();

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
    }

    public static IAdRequestManager getAdManager() {
        return MANAGER;
    }
}
