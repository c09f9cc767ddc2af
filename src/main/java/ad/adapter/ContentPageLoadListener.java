/*
 * Listens to a content page's load events and, when a draw-video unit is configured, inserts extra
 * pages that show draw-video ads. On load start it appends one placeholder RelativeLayout per sub
 * slot to the shared layouts list and wraps each in a DrawVideoSubItem that holds its index. It
 * then asks AdSdk for enough draw-video ads to cover every placeholder that still has no ad.
 * DrawVideoAdListenerImpl later fills the placeholders in order by appending to drawAds, so the
 * two lists stay aligned by index. Load errors become onVideoClose on the fragment callback, and
 * finished loads become onVideoReady.
 */
package ad.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import ad.model.AdPolicy.AdRequest;

import com.kwad.sdk.export.i.KsContentPage;
import com.lordara.a.AdSdk;
import com.lordara.a.R;

import java.util.ArrayList;
import java.util.List;

public class ContentPageLoadListener implements KsContentPage.OnPageLoadListener {
    public final KsContentPage contentPage;
    public final Activity activity;
    /**
     * Placeholders in the order they were added; the layout at position i shows drawAds.get(i)
     * once that ad has loaded.
     */
    public final List<RelativeLayout> layouts;
    public final List<AdSdk.DrawVideoAd> drawAds;
    public final AdRequest adRequest;
    public final boolean hasDv;
    public final AdLoader.FragmentAdListener callback;

    public ContentPageLoadListener(KsAdProvider owner, boolean hasDv, KsContentPage contentPage, Activity activity,
                                   List<RelativeLayout> layouts, List<AdSdk.DrawVideoAd> drawAds,
                                   AdRequest adConfig, AdLoader.FragmentAdListener callback) {
        this.hasDv = hasDv;
        this.contentPage = contentPage;
        this.activity = activity;
        this.layouts = layouts;
        this.drawAds = drawAds;
        this.adRequest = adConfig;
        this.callback = callback;
    }

    @Override
    public void onLoadError(KsContentPage page) {
        callback.onVideoClose();
    }

    @Override
    public void onLoadFinish(KsContentPage page, int validCount) {
        callback.onVideoReady();
    }

    @Override
    public void onLoadStart(KsContentPage page, int validCount) {
        if (hasDv) {
            int subCount = contentPage.getSubCountInPage();
            if (subCount > 0) {
                List<KsContentPage.SubShowItem> items = new ArrayList<>(subCount);
                for (int i = 0; i < subCount; i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(activity);
                    View.inflate(activity, R.layout.ba_view_loading, relativeLayout);
                    // The index is the layout's position in the list, which DrawVideoSubItem uses
                    // to look up its ad.
                    int index = layouts.size();
                    layouts.add(relativeLayout);
                    items.add(new DrawVideoSubItem(this, relativeLayout, index));
                }
                contentPage.addSubItem(items);
            }
            // This is the gap between placeholders and loaded ads across all earlier pages, not
            // just this batch. For example, 7 layouts and 3 ads give a request for 4 more.
            final int size = layouts.size() - drawAds.size();
            if (size > 0) {
                AdSdk.getInstance().loadDrawVideoAd(activity, adRequest.getDv(), size, new DrawVideoAdListenerImpl(this));
            }
        }
    }

}
