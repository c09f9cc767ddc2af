package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * The host is told that the ad is shown.
 */
final class ShowNotifyTask implements Runnable {

    private final BaseRewardLoader loader;

    ShowNotifyTask(BaseRewardLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        TorchAdRewardListener listener = loader.rewardListener;
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
