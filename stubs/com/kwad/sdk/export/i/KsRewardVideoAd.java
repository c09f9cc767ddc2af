// Stand-in for the com.kwad.sdk ad SDK: a reward video, enabled until it is shown.
// showRewardVideoAd plays it over the window (AdStandIn.play): onVideoPlayStart, then at its end
// onVideoPlayEnd and onRewardVerify, then onPageDismiss as it goes; a click answers onAdClicked.
package com.kwad.sdk.export.i;

import android.app.Activity;

import com.kwad.sdk.AdStandIn;

public class KsRewardVideoAd {
    private final String title;
    private boolean shown;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String title) {
        this.title = title;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video once; later calls do nothing. The stand-in takes no play options. */
    public void showRewardVideoAd(Activity activity, Object playOptions) {
        if (shown) {
            return;
        }
        shown = true;
        AdStandIn.play(activity, title, new AdStandIn.Playback() {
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
