package com.ak.torch.core.loader.view.reward;

import android.view.View;

/**
 * A click on the playback bar is a click on the ad (event 21).
 */
final class BottomBarClickListener implements View.OnClickListener {

    private final RewardVideoActivity page;

    BottomBarClickListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (RewardVideoActivity.hasRewardCallback()) {
            RewardVideoActivity.rewardCallback.onVideoEvent(v, 21, 0);
        }
    }
}
