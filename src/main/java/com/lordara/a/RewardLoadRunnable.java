/*
 * Posts the reward ad load to the listener with the request id from RewardAdCallback.
 */
package com.lordara.a;

class RewardLoadRunnable implements Runnable {

    RewardAdCallback callback;

    RewardLoadRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdLoad(callback.requestId);
    }

}
