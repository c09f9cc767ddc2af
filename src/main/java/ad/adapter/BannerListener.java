/*
 * Maps banner view events onto BannerCallback and holds the views that a BannerHandle needs to
 * tear the banner down. Failures carry code -40003 with the SDK's reason.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

import ad.util.ActivityUtil;

public class BannerListener implements AdViewListener {
    /**
     * True when BaiduAdapter attached the container to the DecorView for loading.
     */
    public final boolean attachedToDecor;
    public final Activity activity;
    public final ViewGroup container;
    public final ViewGroup decorView;
    public final AdLoader.BannerCallback callback;
    public final AdView view;

    public BannerListener(BaiduAdapter adapter, boolean attachedToDecor, Activity activity, ViewGroup container, ViewGroup decorView, AdLoader.BannerCallback bannerCallback, AdView adView) {
        this.attachedToDecor = attachedToDecor;
        this.activity = activity;
        this.container = container;
        this.decorView = decorView;
        this.callback = bannerCallback;
        this.view = adView;
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject info) {
        this.callback.onAdShow();
    }

    @Override
    public void onAdReady(AdView adView) {
        // Detaches the container only if it was attached for loading, still sits on the DecorView
        // and the Activity is alive; a container the caller placed elsewhere stays where it is.
        if (this.attachedToDecor && ActivityUtil.isActive(this.activity) && this.container.getParent() == this.decorView) {
            this.decorView.removeView(this.container);
        }
        // A new handle is made for each ready event, and all such handles share this listener's
        // views.
        this.callback.onBannerReady(new BannerHandle(this));
    }

    @Override
    public void onAdFailed(String reason) {
        this.callback.onError(-40003, reason);
    }

    @Override
    public void onAdClose(JSONObject info) {
        this.callback.onAdClose();
    }

    @Override
    public void onAdClick(JSONObject info) {
        this.callback.onAdClick();
    }
}
