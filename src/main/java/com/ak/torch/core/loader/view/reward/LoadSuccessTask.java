/*
 * A Callable that hands a loaded reward ad to the loader's load callback, does nothing when no
 * callback is set, and always returns null.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

final class LoadSuccessTask implements Callable {
    private RewardLoader loader;
    private RewardAdData rewardAd;

    LoadSuccessTask(RewardLoader loader, RewardAdData rewardAd) {
        this.loader = loader;
        this.rewardAd = rewardAd;
    }

    @Override
    public final Object call() {
        if (loader.loadCallback != null) {
            loader.loadCallback.onAdLoadSuccess(rewardAd);
        }
        return null;
    }
}
