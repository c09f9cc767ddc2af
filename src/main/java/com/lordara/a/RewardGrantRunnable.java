/*
 * Grants the reward, either straight from onReward or after the server has accepted the report. It
 * rechecks the listener and the Activity at that moment, then posts RewardGrantDispatchRunnable to
 * the UI thread.
 */
package com.lordara.a;

import ad.util.ActivityUtil;

class RewardGrantRunnable implements Runnable {

    RewardAdCallback callback;

    RewardGrantRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RewardAdCallback reward = callback;
        if (reward.listener != null && ActivityUtil.isActive(reward.activity)) {
            callback.activity.runOnUiThread(new RewardGrantDispatchRunnable(this));
        }
    }

}
