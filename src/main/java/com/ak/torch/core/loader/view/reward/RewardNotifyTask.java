package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * The host is told of the reward.
 */
final class RewardNotifyTask implements Runnable {

    private final BaseRewardLoader loader;

    RewardNotifyTask(BaseRewardLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        TorchAdRewardListener listener = loader.rewardListener;
        if (listener != null) {
            listener.onReward();
        }
    }
}
