package com.ak.torch.core.loader.semi;

/**
 * Tells the ad's event listener that its video was clicked.
 */
final class NotifyClickedTask implements Runnable {

    private final SemiNativeAd<?> ad;

    NotifyClickedTask(SemiNativeAd<?> ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.eventListener != null) {
            ad.eventListener.onAdClick(ad);
        }
    }
}
