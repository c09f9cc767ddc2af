/*
 * Posts an interstitial click to the listener with the request id from InterstitialAdCallback.
 */
package com.lordara.a;

class InterClickRunnable implements Runnable {

    InterstitialAdCallback callback;

    InterClickRunnable(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClick(callback.requestId);
    }

}
