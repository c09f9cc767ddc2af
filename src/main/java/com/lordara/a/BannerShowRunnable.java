/*
 * Posts a banner show to the listener with the request id from BannerAdCallback.
 */
package com.lordara.a;

class BannerShowRunnable implements Runnable {

    BannerAdCallback callback;

    BannerShowRunnable(BannerAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdShow(callback.requestId);
    }

}
