/*
 * Posts a banner close to the listener with the request id from BannerAdCallback.
 */
package com.lordara.a;

class BannerCloseRunnable implements Runnable {

    BannerAdCallback callback;

    BannerCloseRunnable(BannerAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClose(callback.requestId);
    }

}
