package com.ak.torch.core.loader.view.reward;

import com.ak.base.log.AkLog;
import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * An error after the ad was loaded ends it for the host: it is told the ad closed.
 */
final class RewardErrorTask implements Runnable {

    private final BaseRewardLoader loader;
    private final String message;

    RewardErrorTask(BaseRewardLoader loader, String message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public final void run() {
        AkLog.debug("reward ad error: " + message);
        TorchAdRewardListener listener = loader.rewardListener;
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
