// Stand-in for the OPPO (com.oppo.mobad) ad SDK's manager: init keeps the app id the ads need.
package com.oppo.mobad.api;

import android.content.Context;

import adstandin.AdStandIn;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    /** True once init was given an app id of digits. */
    public boolean isInited() {
        return AdStandIn.known(appId);
    }
}
