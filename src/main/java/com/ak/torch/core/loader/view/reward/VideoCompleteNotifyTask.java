package com.ak.torch.core.loader.view.reward;

import com.ak.base.log.AkLog;

/**
 * Notes that the video played to its end; the host hears of it through the reward.
 */
final class VideoCompleteNotifyTask implements Runnable {

    private final BaseRewardLoader loader;

    VideoCompleteNotifyTask(BaseRewardLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        AkLog.debug("reward video completed, rewarded: " + loader.rewarded);
    }
}
