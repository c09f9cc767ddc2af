/*
 * Wraps each loaded feed ad that has a view in an AdSdk.NativeExpressAd and delivers the whole
 * list through one onAdLoad call. Every wrapper gets a freshly generated id that it shares with
 * its FeedAdInteractionListener, so later click, show and close events name the same item. Empty
 * results and load errors go to onError with a null position id.
 */
package ad.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import ad.util.IdGenerator;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.lordara.a.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoadListener implements IAdRequestManager.FeedAdListener {
    public final AdLoader.NativeCallback callback;
    public final Activity activity;

    public FeedAdLoadListener(KsAdProvider owner, AdLoader.NativeCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(null, errorCode, errorMsg);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
        if (adList == null || adList.isEmpty()) {
            callback.onError(null, -50001, "没有广告");
        } else {
            List<AdSdk.NativeExpressAd> ads = new ArrayList<>(adList.size());
            for (KsFeedAd ad : adList) {
                final View view = ad.getFeedView(activity);
                // Ads without a view are skipped, so callers can receive fewer items than adList
                // held, or even an empty list.
                if (view != null) {
                    final String adId = IdGenerator.newId();
                    ad.setAdInteractionListener(new FeedAdInteractionListener(this, adId));
                    AdSdk.NativeExpressAd item = new AdSdk.NativeExpressAd() {
                        @Override
                        public String getId() {
                            return adId;
                        }

                        @Override
                        public void render(ViewGroup container) {
                            // Detaching the view from any previous parent lets the same ad move
                            // between containers, since Android refuses to add a view that already
                            // has a parent.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            container.removeAllViews();
                            container.addView(view);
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

}
