/*
 * Receives draw-video ads requested by ContentPageLoadListener, places each one into the next
 * empty placeholder, and relays playback events to the fragment callback.
 */
package ad.adapter;

import android.view.ViewGroup;

import com.lordara.a.AdSdk;

import java.util.List;

public class DrawVideoAdListenerImpl implements AdSdk.DrawVideoAdListener {

    public final ContentPageLoadListener owner;

    public DrawVideoAdListenerImpl(ContentPageLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoad(List<AdSdk.DrawVideoAd> list) {
        // Each ad goes into the layout at drawAds.size() before it is appended. With 3 ads already
        // placed, the next ad renders into layout 3 and becomes drawAds entry 3.
        for (AdSdk.DrawVideoAd ad : list) {
            int size = owner.drawAds.size();
            ad.render((ViewGroup) owner.layouts.get(size));
            owner.drawAds.add(ad);
        }
    }

    @Override
    public void onError(String posId, int errorCode, String errorMsg) {
    }

    @Override
    public void onAdClick(String posId) {
    }

    @Override
    public void onAdShow(String posId) {
    }

    @Override
    public void onVideoPause(String posId) {
        // 2 is the value toMaterialType in KsAdProvider gives for material types 2 and 3, and
        // these relayed events always report it.
        owner.callback.onVideoPause(posId, 2);
    }

    @Override
    public void onVideoResume(String posId) {
        owner.callback.onVideoResume(posId, 2);
    }

    @Override
    public void onVideoComplete(String posId) {
        owner.callback.onVideoComplete(posId, 2);
    }

    @Override
    public void onVideoStart(String posId) {
        owner.callback.onVideoStart(posId, 2);
    }
}
