/*
 * Posts an interstitial close to the listener with the request id from InterstitialAdCallback.
 */
package com.lordara.a;

class InterCloseRunnable implements Runnable {

    InterstitialAdCallback callback;

    InterCloseRunnable(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClose(callback.requestId);
    }

}
