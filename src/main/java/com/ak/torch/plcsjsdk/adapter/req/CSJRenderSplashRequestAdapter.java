package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.request.SdkSplashLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * A splash of the CSJ SDK for the code id, its view shown over the activity until it is skipped
 * or times out.
 */
public class CSJRenderSplashRequestAdapter extends SdkSplashLoader implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    public CSJRenderSplashRequestAdapter(AdRequest adRequest, Activity activity, String posId, AdLoadCallback callback, TorchAdViewListener listener) {
        super(adRequest, activity, posId, callback, listener);
    }

    @Override
    public void request() {
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId(posId).build(), this);
    }

    @Override
    public void onError(int code, String message) {
        failed(code, message);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ad.setSplashInteractionListener(this);
        attachRoot().addView(ad.getSplashView());
    }

    @Override
    public void onAdClicked(View view, int type) {
        clicked(view);
    }

    @Override
    public void onAdShow(View view, int type) {
        shown(view);
    }

    @Override
    public void onAdSkip() {
        closed();
    }

    @Override
    public void onAdTimeOver() {
        closed();
    }
}
