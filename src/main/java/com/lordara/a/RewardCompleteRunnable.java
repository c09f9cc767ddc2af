/*
 * Posts video completion to the listener with the request id from RewardAdCallback.
 */
package com.lordara.a;

class RewardCompleteRunnable implements Runnable {

    RewardAdCallback callback;

    RewardCompleteRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onVideoComplete(callback.requestId);
    }

}
