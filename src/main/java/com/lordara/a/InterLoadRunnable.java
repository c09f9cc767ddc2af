/*
 * Posts an interstitial load to the listener with the request id from InterstitialAdCallback.
 */
package com.lordara.a;

class InterLoadRunnable implements Runnable {

    InterstitialAdCallback callback;

    InterLoadRunnable(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdLoad(callback.requestId);
    }

}
