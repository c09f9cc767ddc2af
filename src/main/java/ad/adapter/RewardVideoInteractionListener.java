/*
 * Translates one reward video's interaction events into the RewardCallback of its load listener.
 * Play start is reported as onAdShow, page dismissal as onAdClose, reward verification as onReward
 * and play end as onVideoComplete.
 */
package ad.adapter;

import com.kwad.sdk.export.i.KsRewardVideoAd;

public class RewardVideoInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    public final RewardVideoLoadListener owner;

    public RewardVideoInteractionListener(RewardVideoLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        owner.callback.onAdClick();
    }

    @Override
    public void onPageDismiss() {
        owner.callback.onAdClose();
    }

    @Override
    public void onRewardVerify() {
        owner.callback.onReward();
    }

    @Override
    public void onVideoPlayEnd() {
        owner.callback.onVideoComplete();
    }

    @Override
    public void onVideoPlayError(int errorCode, int extraCode) {
        // The extra code goes into the message text, while errorCode becomes the callback's code.
        owner.callback.onError(errorCode, "视频播放出错：" + extraCode);
    }

    @Override
    public void onVideoPlayStart() {
        owner.callback.onAdShow();
    }
}
