/*
 * Turns a batch of loaded draw ads into AdSdk.DrawVideoAd wrappers and hands them to a
 * DrawVideoListCallback in one call. Each ad with a view gets a freshly generated id. Both the
 * wrapper's getId and its DrawAdInteractionListener use that id, so click and show events can be
 * matched to the item. A null or empty batch, or a load error, reaches the callback's onError with
 * a null position id.
 */
package ad.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import ad.util.IdGenerator;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsDrawAd;
import com.lordara.a.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class DrawAdLoadListener implements IAdRequestManager.DrawAdListener {
    public final Activity activity;
    public final AdLoader.DrawVideoListCallback callback;

    public DrawAdLoadListener(KsAdProvider owner, AdLoader.DrawVideoListCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
        if (adList == null || adList.isEmpty()) {
            callback.onError(null, -50001, "没有广告");
        } else {
            List<AdSdk.DrawVideoAd> ads = new ArrayList<>(adList.size());
            for (KsDrawAd ad : adList) {
                final View view = ad.getDrawView(activity);
                // Ads whose view is null are dropped, so the list can be shorter than adList. For
                // example, 5 ads with 2 null views yield 3 items, and an empty list still goes to
                // onAdLoad.
                if (view != null) {
                    final String adId = IdGenerator.newId();
                    ad.setAdInteractionListener(new DrawAdInteractionListener(this, adId));
                    AdSdk.DrawVideoAd item = new AdSdk.DrawVideoAd() {
                        @Override
                        public String getId() {
                            return adId;
                        }

                        @Override
                        public void render(ViewGroup container) {
                            // A view can have only one parent, so it is detached first; otherwise
                            // addView would throw when the same ad is rendered into a second
                            // container.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            container.removeAllViews();
                            container.addView(view);
                        }

                        @Override
                        public void startVideo() {
                        }

                        @Override
                        public void stopVideo() {
                        }

                        @Override
                        public void pauseVideo() {
                        }

                        @Override
                        public void resumeVideo() {
                        }

                        @Override
                        public void destroy() {
                        }
                    };
                    ads.add(item);
                }
            }
            callback.onAdLoad(ads);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(null, errorCode, errorMsg);
    }

}
