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
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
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
                        ready = true;
                        listener.onVideoLoadSuccess(placementId, unitId);
                    }
                });
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        if (!ready) {
            listener.onShowFail("reward video " + unitId + " is not ready");
            return;
        }
        ready = false;
        AdStandIn.play(activity, "Reward video " + unitId, new AdStandIn.Playback() {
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
    }
}
