package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.request.SdkSplashLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

/**
 * A splash of the GDT SDK for the position id, shown by the SDK over the activity.
 */
public class GdtSdkRenderSplashRequestAdapter extends SdkSplashLoader implements SplashAD.SplashADListener {

    public GdtSdkRenderSplashRequestAdapter(AdRequest adRequest, Activity activity, String posId, AdLoadCallback callback, TorchAdViewListener listener) {
        super(adRequest, activity, posId, callback, listener);
    }

    @Override
    public void request() {
        new SplashAD(activity, adRequest.getMediaInfo().getUrl(), posId, this).fetchAndShowIn(attachRoot());
    }

    @Override
    public void onADPresent() {
        shown(null);
    }

    @Override
    public void onADClicked() {
        clicked(null);
    }

    @Override
    public void onADTick(long millisLeft) {
    }

    @Override
    public void onADDismissed() {
        closed();
    }

    @Override
    public void onNoAD(AdError error) {
        failed(error.getErrorCode(), error.getErrorMsg());
    }
}
