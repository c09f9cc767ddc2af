/*
 * Adapts the Baidu ads SDK to AdLoader. Each load method builds the vendor ad object with the
 * request's unit id and maps its listener events onto the matching callback, using a separate
 * negative error code per format. Native and banner loading hand off to NativeLoadListener and
 * BannerListener, which wrap results as NativeAdItem and BannerHandle. Draw-video requests only
 * post a "no ad" error through the Handler created in init, and createFragment returns null. init
 * must therefore run first: it sets the app id and creates that Handler.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import ad.util.ActivityUtil;
import ad.model.AdPolicy;

public class BaiduAdapter implements AdLoader {
    /**
     * Bound to the Looper of the thread that called init and null until then, so the draw-video
     * methods throw if they are called before init.
     */
    public Handler handler;

    @Override
    public Fragment createFragment(Activity activity, AdPolicy.AdRequest request, FragmentAdListener callback) {
        // Fragment ads are not offered here; callers receive null.
        return null;
    }

    @Override
    public void loadNativeAd(final Activity activity, final AdPolicy.AdRequest request, final float density, final int count, final NativeCallback callback) {
        // One-element holder: the listener is built before the BaiduNative exists, yet reaches it
        // later through this same array, as NativeAdItem.destroy does via slot 0.
        final BaiduNative[] baiduNative = {null};
        baiduNative[0] = new BaiduNative(activity, request.getUnitId(), new NativeLoadListener(this, callback, count, activity, baiduNative));
        // downloadAppConfirmPolicy(1) and the "sex" extra are the same fixed values for every
        // request.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("sex", "0")
                .build();
        baiduNative[0].makeRequest(requestParameters);
    }

    @Override
    public void loadInterstitial(Activity activity, AdPolicy.AdRequest request, float density, InterstitialCallback callback) {
        // Final so the anonymous listener can show or destroy this same instance.
        final InterstitialAd ad = new InterstitialAd(activity, request.getUnitId());
        ad.setListener(new InterstitialAdListener() {
            @Override
            public void onAdClick(InterstitialAd clickedAd) {
                callback.onAdClick();
            }

            @Override
            public void onAdDismissed() {
                // The ad is released on dismissal, and each loadInterstitial call builds a fresh
                // instance.
                ad.destroy();
                callback.onAdClose();
            }

            @Override
            public void onAdFailed(String reason) {
                callback.onError(-40006, reason);
            }

            @Override
            public void onAdPresent() {
                callback.onAdShow();
            }

            @Override
            public void onAdReady() {
                // Ready is reported first, and then the ad is shown only if the Activity is still
                // active. Otherwise the ad is destroyed with no further callback, so the receiver
                // sees ready but never show or close.
                callback.onAdReady();
                if(ActivityUtil.isActive(activity)) {
                    ad.showAd(activity);
                } else {
                    ad.destroy();
                }
            }
        });
        ad.loadAd();
    }

    @Override
    public void loadDrawVideoList(Activity activity, AdPolicy.AdRequest request, int count, DrawVideoListCallback callback) {
        // Posted so the error reaches the caller after this method has returned, asynchronously
        // like a vendor result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, -40004, "没有广告");
            }
        });
    }

    @Override
    public void loadDrawVideo(Activity activity, AdPolicy.AdRequest request, DrawVideoCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-40004, "没有广告");
            }
        });
    }

    @Override
    public void loadBanner(Activity activity, AdPolicy.AdRequest request, ViewGroup container, float width, float density, BannerCallback callback) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // remove records whether the container was attached here; BannerListener detaches it from
        // the DecorView again once the ad is ready.
        boolean remove = false;
        if(container.getParent() == null) { // 容器未挂载时临时加到 DecorView 上
            remove = true;
            decorView.addView(container);
        }
        AdView ad = new AdView(activity, request.getUnitId());
        // Clears any earlier banner so the container holds only the new AdView.
        container.removeAllViews();
        // The listener keeps the container, DecorView and AdView so that a BannerHandle can later
        // clear and destroy them.
        ad.setListener(new BannerListener(this, remove, activity, container, decorView, callback, ad));
        // No explicit load call follows; results arrive through BannerListener.
        container.addView(ad);
    }

    @Override
    public void loadSplash(Activity activity, AdPolicy.AdRequest request, ViewGroup container, int time, SplashCallback callback) {
        // The SplashAd is not kept. Results arrive only through this listener, and the trailing
        // true is passed to the SDK unchanged.
        new SplashAd(activity, container, new SplashLpCloseListener() {
            @Override
            public void onAdClick() {
                callback.onAdClick();
            }

            @Override
            public void onAdDismissed() {
                callback.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                callback.onError(-40000, s);
            }

            @Override
            public void onAdPresent() {
                callback.onAdShow();
            }

            // Landing-page closure is not forwarded.
            @Override
            public void onLpClosed() {

            }
        }, request.getUnitId(), true);
    }

    @Override
    public void loadRewardVideo(Activity activity, AdPolicy.AdRequest request, boolean autoShow, boolean[] cache, RewardCallback callback) {
        // Holder lets the listener reach the instance created in this same statement.
        RewardVideoAd[] ad = {null};
        ad[0] = new RewardVideoAd(activity, request.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onAdClick() {
                callback.onAdClick();
            }

            @Override
            public void playCompletion() {
                // Completed playback counts as earning the reward, which is reported before
                // onVideoComplete.
                callback.onReward();
                callback.onVideoComplete();
            }

            @Override
            public void onAdClose(float v) {
                callback.onAdClose();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // cache[0] is read when the download finishes; if it is true, onVideoReady is
                // skipped and nothing is shown from here.
                if(!cache[0]) {
                    callback.onVideoReady();
                    // Auto-show waits until the video is cached, and happens only while the
                    // Activity is still active.
                    if(autoShow && ActivityUtil.isActive(activity)) {
                        ad[0].show();
                    }
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                callback.onError(-40002, "视频缓存失败");
            }

            @Override
            public void onAdFailed(String s) {
                callback.onError(-40001, s);
            }
        });
        ad[0].load();
        if(!autoShow && ActivityUtil.isActive(activity)) {
            ad[0].show();
        }
    }

    @Override
    public void init(Context context, AdPolicy.VendorConfig config, boolean init, boolean draw) {
        // Passes the vendor config's app id to the SDK.
        AdView.setAppSid(context, config.getAppId());
        handler = new Handler();
    }

    @Override
    public boolean isSupported() {
        // Always false, whatever init did.
        return false;
    }
}
