// Stand-in for the GDT (com.qq.e) ad SDK's reward video: loadAD answers on the main looper (an
// unknown app or position id, empty or not all digits, answers onError); showAD plays the video
// over the activity's window to its end, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

public class RewardVideoAD {
    public interface RewardVideoADListener {
        void onADLoad();

        void onVideoCached();

        void onADShow();

        void onADClick();

        void onVideoComplete();

        void onReward();

        void onADClose();

        void onError(AdError error);
    }

    private final Activity activity;
    private final String appId, posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.later(0, new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(appId, posId);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAD() {
        AdStandIn.play(activity, "GDT reward video " + posId, new AdStandIn.Playback() {
            @Override
            public void onStart() {
                listener.onADShow();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onEnd() {
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
    }
}
