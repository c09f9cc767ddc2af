// Stand-in for the com.mob68.ad ad SDK: a reward video, loaded as soon as it is made. The load
// answers later on the main looper: an unknown unit id (AdStandIn: known ids are non-empty and
// all digits) answers onAdFailed, any other onAdPreSuccess and then onAdSuccess, after which
// isReady is true. showAd plays the video over the window in one-second steps: onVideoPlayStart,
// at its end after SECONDS onVideoPlayComplete and onReward({appId, unitId}), and a second later
// the view goes with onVideoPlayClose. A click on it answers onAdClick.
package com.mob68.ad;

import android.app.Activity;

import com.mob68.ad.listener.IRewardVideoAdListener;

import adstandin.AdStandIn;

import java.util.HashMap;

public class RewardVideoAd {
    private final Activity activity;
    private final String appId;
    private final String unitId;
    private final IRewardVideoAdListener listener;
    private final AdStandIn.RewardVideo video;

    /** secret signs the SDK's requests to its service; the stand-in sends none. */
    public RewardVideoAd(Activity activity, String appId, final String unitId, String secret, final IRewardVideoAdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.unitId = unitId;
        this.listener = listener;
        video = new AdStandIn.RewardVideo("Reward video " + unitId);
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.known(unitId)) {
                    listener.onAdFailed(AdStandIn.unknown(unitId));
                    return;
                }
                listener.onAdPreSuccess();
                AdStandIn.later(0, new Runnable() {
                    @Override
                    public void run() {
                        video.loaded();
                        listener.onAdSuccess();
                    }
                });
            }
        });
    }

    public boolean isReady() {
        return video.isReady();
    }

    /** Plays a ready video once; while not ready this does nothing. */
    public void showAd() {
        video.play(activity, new AdStandIn.Playback() {
            @Override
            public void onStart() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                listener.onAdClick(System.currentTimeMillis());
            }

            @Override
            public void onEnd() {
                listener.onVideoPlayComplete();
                HashMap<String, String> reward = new HashMap<>();
                reward.put("appId", appId);
                reward.put("unitId", unitId);
                listener.onReward(reward);
            }

            @Override
            public void onClose() {
                listener.onVideoPlayClose(System.currentTimeMillis());
            }
        });
    }
}
