/*
 * Posts a reward ad click to the listener with the request id from RewardAdCallback.
 */
package com.lordara.a;

class RewardClickRunnable implements Runnable {

    RewardAdCallback callback;

    RewardClickRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClick(callback.requestId);
    }

}
