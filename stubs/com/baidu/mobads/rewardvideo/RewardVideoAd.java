// Stand-in for the com.baidu.mobads ad SDK: a reward video. load answers
// onVideoDownloadSuccess, or onAdFailed for an unknown unit id (see AdStandIn: known ids are
// non-empty and all digits). show plays the video over the window once it is loaded (AdStandIn.play):
// onAdShow, playCompletion at its end, then onAdClose(1f) as it goes; a click on it answers
// onAdClick.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;

import adstandin.AdStandIn;

public class RewardVideoAd {
    private final Activity activity;
    private final String unitId;
    private final RewardVideoAdListener listener;
    private final AdStandIn.RewardVideo video;
    private boolean showAsked;

    public RewardVideoAd(Activity activity, String unitId, RewardVideoAdListener listener) {
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
        video = new AdStandIn.RewardVideo("Reward video " + unitId);
    }

    public void load() {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(unitId)) {
                    listener.onAdFailed(AdStandIn.unknown(unitId));
                    return;
                }
                video.loaded();
                listener.onVideoDownloadSuccess();
                if (showAsked) {
                    show();
                }
            }
        });
    }

    /** Plays the video once: now if it is loaded, else when it is; after it was shown, this does nothing. */
    public void show() {
        showAsked = !video.play(activity, new AdStandIn.Playback() {
            @Override
            public void onStart() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onEnd() {
                listener.playCompletion();
            }

            @Override
            public void onClose() {
                listener.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void playCompletion();

        /** progress: the part of the video played, 1 for all of it. */
        void onAdClose(float progress);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String reason);
    }
}
