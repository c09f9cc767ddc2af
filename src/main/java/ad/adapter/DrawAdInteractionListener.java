/*
 * Forwards clicks and impressions of one draw ad to the owning DrawAdLoadListener's callback,
 * tagged with the id generated for that ad when it was wrapped.
 */
package ad.adapter;

import com.kwad.sdk.export.i.KsDrawAd;

public class DrawAdInteractionListener implements KsDrawAd.AdInteractionListener {

    public final DrawAdLoadListener owner;
    public final String adId;

    public DrawAdInteractionListener(DrawAdLoadListener owner, String adId) {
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
}
