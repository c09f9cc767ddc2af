/*
 * Delivers an interstitial failure to the listener on the UI thread, with the vendor code and the
 * message already sanitized.
 */
package com.lordara.a;

class InterErrorRunnable implements Runnable {

    InterstitialAdCallback callback;
    int code;
    String message;

    InterErrorRunnable(InterstitialAdCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(callback.requestId, code, message);
    }

}
