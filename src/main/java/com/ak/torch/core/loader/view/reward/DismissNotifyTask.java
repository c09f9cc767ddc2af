package com.ak.torch.core.loader.view.reward;

/**
 * The ad is done with: nothing more reaches the host's listener.
 */
final class DismissNotifyTask implements Runnable {

    private final BaseRewardLoader loader;

    DismissNotifyTask(BaseRewardLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.rewardListener = null;
    }
}
