/*
 * Gives the caller a BannerAd handle that reaches the container and AdView through the
 * BannerListener that created it.
 */
package ad.adapter;

import com.lordara.a.AdSdk;

import ad.util.ActivityUtil;

public class BannerHandle implements AdSdk.BannerAd {
    public final BannerListener listener;

    public BannerHandle(BannerListener bannerListener) {
        this.listener = bannerListener;
    }

    @Override
    public void destroy() {
        // Views are cleared only while the Activity is active; the AdView is destroyed either way.
        if (ActivityUtil.isActive(this.listener.activity)) {
            this.listener.container.removeAllViews();
        }
        this.listener.view.destroy();
    }

    @Override
    public void setRefreshInterval(int i) {
    }
}
