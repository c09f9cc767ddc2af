package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * The host is told of a click on the ad.
 */
final class ClickNotifyTask implements Runnable {

    private final BaseRewardLoader loader;

    ClickNotifyTask(BaseRewardLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        TorchAdRewardListener listener = loader.rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
