package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.request2.AdLoadCallback;

/**
 * Hands the loaded reward ad to the loader's callback.
 */
final class LoadedNotifyTask implements Runnable {

    private final BaseRewardLoader loader;
    private final AdLoadCallback.AdSuccessResult<RewardAdData> result;

    LoadedNotifyTask(BaseRewardLoader loader, AdLoadCallback.AdSuccessResult<RewardAdData> result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public final void run() {
        loader.loadCallback.onRequestSuccess(result);
    }
}
