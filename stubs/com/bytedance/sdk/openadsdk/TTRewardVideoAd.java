// Stand-in for the CSJ (Pangle) ad SDK's reward video: a shown video plays for VIDEO_MS on the main
// thread, then ends, grants the slot's reward and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

public class TTRewardVideoAd {
    private static final long VIDEO_MS = 15000;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    private final AdSlot slot;
    private final Handler main;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot, Handler main) {
        this.slot = slot;
        this.main = main;
    }

    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }
    public void setDownloadListener(TTAppDownloadListener listener) { }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onVideoComplete();
                l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                l.onAdClose();
            }
        }, VIDEO_MS);
    }
}
