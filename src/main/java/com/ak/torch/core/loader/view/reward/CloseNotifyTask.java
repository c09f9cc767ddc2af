package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * The host is told that the ad closed.
 */
final class CloseNotifyTask implements Runnable {

    private final BaseRewardLoader loader;

    CloseNotifyTask(BaseRewardLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        TorchAdRewardListener listener = loader.rewardListener;
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
