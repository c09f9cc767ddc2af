/*
 * Delivers a reward ad failure to the listener on the UI thread, with the vendor code and the
 * sanitized message.
 */
package com.lordara.a;

class RewardErrorRunnable implements Runnable {

    RewardAdCallback callback;
    int code;
    String message;

    RewardErrorRunnable(RewardAdCallback callback, int code, String message) {
        this.callback = callback; this.code = code; this.message = message;
    }

    @Override
    public void run() {
        callback.listener.onError(callback.requestId, code, message);
    }

}
