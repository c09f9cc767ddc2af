package com.ak.torch.core.loader.semi;

/**
 * Tells the ad's video listener that its video played to the end.
 */
final class NotifyVideoEndTask implements Runnable {

    private final SemiNativeAd<?> ad;

    NotifyVideoEndTask(SemiNativeAd<?> ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.videoListener != null) {
            ad.videoListener.onVideoCompleted(ad);
        }
    }
}
