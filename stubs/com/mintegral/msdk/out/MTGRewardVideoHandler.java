// Stand-in for the com.mintegral.msdk ad SDK: a reward video. load answers later on the main
// looper: an unknown unit id (AdStandIn: known ids are non-empty and all digits) answers
// onVideoLoadFail, else onLoadSuccess and then onVideoLoadSuccess, after which isReady is true.
// show plays the video over the window (AdStandIn.play): onAdShow, at its end onVideoComplete
// and onEndcardShow, then onAdClose(true, rewardId, 1) as it goes; a click answers
// onVideoAdClicked. A show while not ready answers onShowFail.
package com.mintegral.msdk.out;

import android.app.Activity;

public class MTGRewardVideoHandler {
    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final AdStandIn.RewardVideo video;
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
        video = new AdStandIn.RewardVideo("Reward video " + unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(unitId)) {
                    listener.onVideoLoadFail(AdStandIn.unknown(unitId));
                    return;
                }
                listener.onLoadSuccess(placementId, unitId);
                AdStandIn.later(0, new Runnable() {
                    @Override
                    public void run() {
                        video.loaded();
                        listener.onVideoLoadSuccess(placementId, unitId);
                    }
                });
            }
        });
    }

    public boolean isReady() {
        return video.isReady();
    }

    public void show(final String rewardId) {
        boolean played = video.play(activity, new AdStandIn.Playback() {
            @Override
            public void onStart() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onVideoAdClicked(placementId, unitId);
            }

            @Override
            public void onEnd() {
                listener.onVideoComplete(placementId, unitId);
                listener.onEndcardShow(placementId, unitId);
            }

            @Override
            public void onClose() {
                listener.onAdClose(true, rewardId, 1f);
            }
        });
        if (!played) {
            listener.onShowFail("reward video " + unitId + " is not ready");
        }
    }
}
