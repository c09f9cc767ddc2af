/*
 * Posts a banner click to the listener, using the request id held by BannerAdCallback.
 */
package com.lordara.a;

class BannerClickRunnable implements Runnable {

    BannerAdCallback callback;

    BannerClickRunnable(BannerAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClick(callback.requestId);
    }

}
