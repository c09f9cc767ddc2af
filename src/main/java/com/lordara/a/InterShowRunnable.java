/*
 * Posts an interstitial show to the listener with the request id from InterstitialAdCallback.
 */
package com.lordara.a;

class InterShowRunnable implements Runnable {

    InterstitialAdCallback callback;

    InterShowRunnable(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdShow(callback.requestId);
    }

}
