// Stand-in for the com.kwad.sdk ad SDK: a reward video, enabled until it is shown.
// showRewardVideoAd plays it over the window (AdStandIn.play): onVideoPlayStart, then at its end
// onVideoPlayEnd and onRewardVerify, then onPageDismiss as it goes; a click answers onAdClicked.
package com.kwad.sdk.export.i;

import android.app.Activity;

import com.kwad.sdk.AdStandIn;

public class KsRewardVideoAd {
    private final AdStandIn.RewardVideo video;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String title) {
        video = new AdStandIn.RewardVideo(title);
        video.loaded();
    }

    public boolean isAdEnable() {
        return video.isReady();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video once; later calls do nothing. The stand-in takes no play options. */
    public void showRewardVideoAd(Activity activity, Object playOptions) {
        video.play(activity, new AdStandIn.Playback() {
            @Override
            public void onStart() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onEnd() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }

            @Override
            public void onClose() {
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
