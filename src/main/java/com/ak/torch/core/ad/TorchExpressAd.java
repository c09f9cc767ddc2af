package com.ak.torch.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.loader.view.express.ExpressRenderView;
import com.ak.torch.core.view.TorchNativeRootView;

/**
 * A template ad handed to the host: the SDK renders its semi-native ad into one of the express
 * layouts, inside a root view that tracks its exposure, and tells the interaction listener of its
 * shows and clicks.
 */
public class TorchExpressAd {

    private final Activity activity;
    private final TorchSemiNativeAd nativeAd;
    private TorchExpressInteractionListener<TorchExpressAd> interactionListener;
    private TorchNativeRootView rootView;

    public TorchExpressAd(Activity activity, TorchSemiNativeAd nativeAd) {
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    public AdInfo getTk() {
        return nativeAd.getTk();
    }

    public int getZjs() {
        return nativeAd.getZjs();
    }

    public void setInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener) {
        this.interactionListener = listener;
    }

    /**
     * The rendered ad view, made on the first call; the host adds it to its layout.
     */
    public View getExpressView() {
        if (rootView == null) {
            rootView = new TorchNativeRootView(activity);
            ExpressRenderView renderView = new ExpressRenderView(activity);
            renderView.setExpressAd(this);
            renderView.setInteractionListener(interactionListener);
            rootView.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            renderView.render(activity, nativeAd);
        }
        return rootView;
    }

    /**
     * Closes the ad: exposure tracking ends and the view leaves its parent.
     */
    public void destroy() {
        nativeAd.onAdClosed();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
