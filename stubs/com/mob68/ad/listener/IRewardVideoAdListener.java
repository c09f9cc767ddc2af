// Stand-in for the com.mob68.ad ad SDK: what a RewardVideoAd reports.
package com.mob68.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String reason);

    void onAdClick(long clickTime);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long closeTime);

    void onLandingPageOpen();

    void onVideoPlayError(String reason);

    void onAdPreSuccess();

    void onLandingPageClose();

    void onReward(HashMap reward);
}
