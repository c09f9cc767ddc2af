package com.ak.torch.plopposdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.request.SdkSplashLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.SplashAd;

/**
 * A splash of the OPPO SDK for the position id, which the SDK shows over the window; the SDK is
 * started with the app id first if code 102013 has not started it yet.
 */
public class OppoSplashRequestAdapter extends SdkSplashLoader implements SplashAd.ISplashAdListener {
    private final String appId;

    public OppoSplashRequestAdapter(AdRequest adRequest, Activity activity, String appId, String posId, AdLoadCallback callback, TorchAdViewListener listener) {
        super(adRequest, activity, posId, callback, listener);
        this.appId = appId;
    }

    @Override
    public void request() {
        if (!MobAdManager.getInstance().isInited()) {
            MobAdManager.getInstance().init(activity.getApplicationContext(), appId);
        }
        new SplashAd(activity, posId, this);
    }

    @Override
    public void onAdShow() {
        shown(null);
    }

    @Override
    public void onAdClick() {
        clicked(null);
    }

    @Override
    public void onAdDismissed() {
        closed();
    }

    @Override
    public void onAdFailed(String message) {
        failed(30040001, message);
    }
}
