/*
 * Forwards onAdClose, then sets closeDispatched, which stops RewardReportCallback from delivering
 * the close again.
 */
package com.lordara.a;

class RewardCloseRunnable implements Runnable {

    RewardAdCallback callback;

    RewardCloseRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onAdClose(callback.requestId);
        callback.closeDispatched = true;
    }

}
