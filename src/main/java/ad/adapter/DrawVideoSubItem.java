/*
 * Supplies one placeholder layout as an extra page of the content page, and pauses or resumes the
 * draw-video ad in it as the page's visibility changes.
 */
package ad.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.kwad.sdk.export.i.KsContentPage;
import com.lordara.a.AdSdk;

public class DrawVideoSubItem extends KsContentPage.SubShowItem {

    public final ContentPageLoadListener owner;
    public final RelativeLayout layout;
    public final int index;

    public DrawVideoSubItem(ContentPageLoadListener owner, RelativeLayout layout, int index) {
        this.owner = owner;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public int getItemViewType() {
        return 1423;
    }

    @Override
    public View instantiateItem() {
        return layout;
    }

    @Override
    public void onPageVisibleChange(boolean isVisible) {
        int size = owner.drawAds.size();
        // The ad for this slot exists only once drawAds has grown past index. For example, index 4
        // with 3 loaded ads still shows the loading view, so visibility changes are ignored.
        if (size > index) {
            AdSdk.DrawVideoAd ad = owner.drawAds.get(index);
            if (isVisible) {
                ad.resumeVideo();
            } else {
                ad.pauseVideo();
            }
        }
    }
}
