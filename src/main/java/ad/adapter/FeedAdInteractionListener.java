/*
 * Relays click, impression and dislike events of one feed ad to the FeedAdLoadListener's
 * NativeCallback under the id generated for that ad; a dislike is reported as onAdClose.
 */
package ad.adapter;

import com.kwad.sdk.export.i.KsFeedAd;

public class FeedAdInteractionListener implements KsFeedAd.AdInteractionListener {

    public final FeedAdLoadListener owner;
    public final String adId;

    public FeedAdInteractionListener(FeedAdLoadListener owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public void onAdClicked() {
        owner.callback.onAdClick(adId);
    }

    @Override
    public void onAdShow() {
        owner.callback.onAdShow(adId);
    }

    @Override
    public void onDislikeClicked() {
        owner.callback.onAdClose(adId);
    }
}
