/*
 * Posts a splash show to the listener with the request id from SplashAdCallback.
 */
package com.lordara.a;

class SplashShowRunnable implements Runnable {

    SplashAdCallback callback;

    SplashShowRunnable(SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdShow(callback.requestId);
    }

}
