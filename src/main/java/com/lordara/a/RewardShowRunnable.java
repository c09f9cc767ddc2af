/*
 * Posts a reward ad show to the listener with the request id from RewardAdCallback.
 */
package com.lordara.a;

class RewardShowRunnable implements Runnable {

    RewardAdCallback callback;

    RewardShowRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdShow(callback.requestId);
    }

}
