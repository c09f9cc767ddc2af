/*
 * Adapts a second vendor SDK to AdLoader that serves only rewarded video. Every other format posts
 * a "no ad" error with code -60000 through the Handler, and createFragment returns null. init
 * checks that the vendor RewardVideoAd class loads, keeps the config whose app id and secret build
 * reward ads, and creates the Handler, so it must run before any load. Reward events map onto
 * RewardCallback with their own codes from -60001 to -60003.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.mob68.ad.RewardVideoAd;
import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

import ad.model.AdPolicy;

public class MobAdapter implements AdLoader {
    /**
     * Bound to the Looper of the thread that called init; posting delays each error until after
     * the load method returns.
     */
    public Handler handler;
    /**
     * Set in init; loadRewardVideo reads its app id and secret.
     */
    public AdPolicy.VendorConfig config;

    @Override
    public Fragment createFragment(Activity activity, AdPolicy.AdRequest request, FragmentAdListener callback) {
        return null;
    }

    @Override
    public void loadNativeAd(final Activity activity, final AdPolicy.AdRequest request, final float density, final int count, final NativeCallback callback) {
        // Every non-reward format answers this way, passing a null id where the callback takes
        // one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, -60000, "没有广告");
            }
        });
    }

    @Override
    public void loadInterstitial(Activity activity, AdPolicy.AdRequest request, float density, InterstitialCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-60000, "没有广告");
            }
        });
    }

    @Override
    public void loadDrawVideoList(Activity activity, AdPolicy.AdRequest request, int count, DrawVideoListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, -60000, "没有广告");
            }
        });
    }

    @Override
    public void loadDrawVideo(Activity activity, AdPolicy.AdRequest request, DrawVideoCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-60000, "没有广告");
            }
        });
    }

    @Override
    public void loadBanner(Activity activity, AdPolicy.AdRequest request, ViewGroup container, float width, float density, BannerCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-60000, "没有广告");
            }
        });
    }

    @Override
    public void loadSplash(Activity activity, AdPolicy.AdRequest request, ViewGroup container, int time, SplashCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-60000, "没有广告");
            }
        });
    }

    @Override
    public void loadRewardVideo(Activity activity, AdPolicy.AdRequest request, boolean autoShow, boolean[] cache, RewardCallback callback) {
        // Holder lets the listener reach the ad built in this same statement.
        RewardVideoAd[] ad = {null};
        ad[0] = new RewardVideoAd(activity, config.getAppId(), request.getUnitId(), config.getSecret(), new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                // onAdReady comes before the show. If the SDK reports not ready, the receiver gets
                // onAdReady followed by error -60001 instead of a show.
                callback.onAdReady();
                if(ad[0].isReady()) {
                    ad[0].showAd();
                } else {
                    callback.onError(-60001, "视频未就绪");
                }
            }

            @Override
            public void onAdFailed(String s) {
                callback.onError(-60002, s);
            }

            @Override
            public void onAdClick(long clickTime) {
                callback.onAdClick();
            }

            @Override
            public void onVideoPlayStart() {
                // Video start is reported as onAdShow.
                callback.onAdShow();
            }

            @Override
            public void onVideoPlayComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onVideoPlayClose(long closeTime) {
                callback.onAdClose();
            }

            @Override
            public void onLandingPageOpen() {
                // Opening the landing page also reports onAdShow, and closing it reports
                // onAdClose.
                callback.onAdShow();
            }

            @Override
            public void onVideoPlayError(String s) {
                callback.onError(-60003, s);
            }

            @Override
            public void onAdPreSuccess() {
            }

            @Override
            public void onLandingPageClose() {
                callback.onAdClose();
            }

            @Override
            public void onReward(HashMap map) {
                // The SDK's reward map is dropped; only the fact of a reward is reported.
                callback.onReward();
            }
        });
    }

    @Override
    public void init(Context context, AdPolicy.VendorConfig config, boolean init, boolean draw) {
        // Loading the vendor class up front makes a missing SDK fail init with a RuntimeException,
        // instead of failing later inside a load call.
        try {
            Class.forName(RewardVideoAd.class.getName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("!f");
        }
        this.config=  config;
        handler = new Handler();
    }

    @Override
    public boolean isSupported() {
        // Always false, whatever init did.
        return false;
    }
}
