/*
 * Exposes a loaded banner as an AdSdk.BannerAd by reaching into the listener adapter that created
 * it for its view and container.
 */
package ad.adapter;

import com.lordara.a.AdSdk;

import ad.util.ActivityUtil;

public class BannerAdHandle implements AdSdk.BannerAd {
    public final BannerListenerAdapter outer;


    public BannerAdHandle(BannerListenerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void setRefreshInterval(int interval) {
        outer.bannerView.setRefreshTime(interval);
    }

    @Override
    public void destroy() {
        // Views are cleared only while the activity is still active, but the banner view is
        // released either way.
        if (ActivityUtil.isActive(outer.activity)) {
            outer.group.removeAllViews();
        }
        outer.bannerView.release();
    }


}
