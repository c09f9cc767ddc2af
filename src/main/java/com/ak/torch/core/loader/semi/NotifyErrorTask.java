package com.ak.torch.core.loader.semi;

import com.ak.base.log.AkLog;

/**
 * Tells the ad's video listener that its video stopped on an error (as a pause).
 */
final class NotifyErrorTask implements Runnable {

    private final SemiNativeAd<?> ad;
    private final int errorCode;
    private final String message;

    NotifyErrorTask(SemiNativeAd<?> ad, int errorCode, String message) {
        this.ad = ad;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        AkLog.debug("semi native video error " + errorCode + " " + message);
        if (ad.videoListener != null) {
            ad.videoListener.onVideoPaused(ad);
        }
    }
}
