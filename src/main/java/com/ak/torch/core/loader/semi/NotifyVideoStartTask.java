package com.ak.torch.core.loader.semi;

/**
 * Tells the ad's video listener that its video started.
 */
final class NotifyVideoStartTask implements Runnable {

    private final SemiNativeAd<?> ad;

    NotifyVideoStartTask(SemiNativeAd<?> ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.videoListener != null) {
            ad.videoListener.onVideoStart(ad);
        }
    }
}
