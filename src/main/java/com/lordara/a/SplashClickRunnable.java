/*
 * Posts a splash click to the listener with the request id from SplashAdCallback.
 */
package com.lordara.a;

class SplashClickRunnable implements Runnable {

    SplashAdCallback callback;

    SplashClickRunnable(SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClick(callback.requestId);
    }

}
