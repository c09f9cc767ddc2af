/*
 * Calls onReward on the UI thread; RewardGrantRunnable posts it after checking the listener and
 * the Activity.
 */
package com.lordara.a;

class RewardGrantDispatchRunnable implements Runnable {

    RewardGrantRunnable grantRunnable;

    RewardGrantDispatchRunnable(RewardGrantRunnable grantRunnable) {
        this.grantRunnable = grantRunnable;
    }

    @Override
    public void run() {
        grantRunnable.callback.listener.onReward(grantRunnable.callback.requestId);
    }

}
