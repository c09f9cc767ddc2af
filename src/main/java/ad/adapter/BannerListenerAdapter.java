/*
 * Translates banner SDK events into AdLoader.BannerCallback calls. It also keeps the banner view,
 * activity and container, so the handle built on a successful load can refresh or tear the banner
 * down. Full-screen and leave-app events are ignored.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.MTGBannerView;

public class BannerListenerAdapter implements BannerAdListener {
    public final AdLoader.BannerCallback listener;
    public final MTGBannerView bannerView;
    public final Activity activity;
    public final ViewGroup group;

    public BannerListenerAdapter(MintegralAdapter adapter, AdLoader.BannerCallback listener,
                                 MTGBannerView bannerView, Activity activity, ViewGroup group) {
        this.listener = listener;
        this.bannerView = bannerView;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void closeFullScreen() {

    }

    @Override
    public void onLeaveApp() {

    }

    @Override
    public void showFullScreen() {

    }

    @Override
    public void onCloseBanner() {
        listener.onAdClose();
    }

    @Override
    public void onLoadSuccessed() {
        // Each call builds a new handle, but every handle shares this adapter's view and
        // container, so destroying any one of them releases the same banner.
        listener.onBannerReady(new BannerAdHandle(this));
    }

    @Override
    public void onLoadFailed(String s) {
        listener.onError(-70005, s);
    }

    @Override
    public void onLogImpression() {
        listener.onAdShow();
    }

    @Override
    public void onClick() {
        listener.onAdClick();
    }


}
