package com.ak.torch.core.loader.view.express;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.core.ad.TorchSemiNativeAd;

/**
 * The express ad's close button: closes the ad (reported as a close by the user) and takes the
 * rendered ad off the screen.
 */
final class AdClickListener implements View.OnClickListener {

    private final ExpressRenderView renderView;
    private final TorchSemiNativeAd nativeAd;

    AdClickListener(ExpressRenderView renderView, TorchSemiNativeAd nativeAd) {
        this.renderView = renderView;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onClick(View v) {
        nativeAd.onAdClosed(0, "close");
        View shown = renderView.getParent() instanceof View ? (View) renderView.getParent() : renderView;
        if (shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        } else {
            shown.setVisibility(View.GONE);
        }
    }
}
