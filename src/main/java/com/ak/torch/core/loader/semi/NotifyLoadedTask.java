package com.ak.torch.core.loader.semi;

/**
 * Tells the ad's video listener that its video loaded.
 */
final class NotifyLoadedTask implements Runnable {

    private final SemiNativeAd<?> ad;

    NotifyLoadedTask(SemiNativeAd<?> ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.videoListener != null) {
            ad.videoListener.onVideoLoad(ad);
        }
    }
}
