// Stand-in for the com.mintegral.msdk ad SDK: what an MTGRewardVideoHandler reports.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String reason);

    void onAdShow();

    void onShowFail(String reason);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);

    void onAdClose(boolean completeView, String rewardName, float rewardAmount);

    void onVideoAdClicked(String placementId, String unitId);
}
