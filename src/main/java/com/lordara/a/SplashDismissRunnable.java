/*
 * Delivers the splash dismissal as onAdDismiss, with the request id from SplashAdCallback.
 */
package com.lordara.a;

class SplashDismissRunnable implements Runnable {

    SplashAdCallback callback;

    SplashDismissRunnable(SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdDismiss(callback.requestId);
    }

}
