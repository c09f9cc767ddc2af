package com.ak.torch.core.loader.semi;

/**
 * Tells the ad's event listener that its video was shown.
 */
final class NotifyExposedTask implements Runnable {

    private final SemiNativeAd<?> ad;

    NotifyExposedTask(SemiNativeAd<?> ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.eventListener != null) {
            ad.eventListener.onAdShow(ad);
        }
    }
}
