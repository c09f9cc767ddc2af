package com.ak.torch.core.loader.view.reward;

import android.view.View;

/**
 * What the reward video page tells its ad: onVideoEvent carries an ad event code (10 page shown,
 * 21 click, 81 video start, 82 pause, 83 continue, 84 exit, 85 complete) with the play position or
 * remaining time; onTimeUpdate the remaining time, onReward the reward, onClose the page closing.
 */
public interface RewardCallback {

    void onVideoEvent(View view, int event, int position);

    void onTimeUpdate(int remaining);

    void onReward();

    void onClose();
}
