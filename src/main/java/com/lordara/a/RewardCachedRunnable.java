/*
 * Posts the video-cached event to the listener with the request id from RewardAdCallback.
 */
package com.lordara.a;

class RewardCachedRunnable implements Runnable {

    RewardAdCallback callback;

    RewardCachedRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onVideoCached(callback.requestId);
    }

}
