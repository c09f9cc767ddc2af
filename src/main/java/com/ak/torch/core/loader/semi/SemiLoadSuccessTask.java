package com.ak.torch.core.loader.semi;

import com.ak.torch.core.ad.TorchSemiNativeAd;

import java.util.List;

/**
 * Hands the loaded semi-native ads to the loader's listener.
 */
final class SemiLoadSuccessTask implements Runnable {

    private final SemiNativeAdLoader loader;
    private final List<TorchSemiNativeAd> ads;

    SemiLoadSuccessTask(SemiNativeAdLoader loader, List<TorchSemiNativeAd> ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadSuccess(ads);
        }
    }
}
