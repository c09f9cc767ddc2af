/*
 * Implements AdLoader on top of the Mintegral SDK. init configures the SDK and creates the UI
 * handler. Each load method builds an SDK handler or view, attaches a listener that turns SDK
 * events into AdLoader callbacks, and then starts loading. Native and banner loads send their
 * events through NativeListenerAdapter and BannerListenerAdapter, while splash and reward video
 * use inline listeners. Interstitial, draw-video and draw-video-list requests load nothing and
 * instead post an error back through uiHandler, so init must run before them. Each error path
 * reports its own negative code along with the SDK's message.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGMultiStateEnum;
import com.mintegral.msdk.out.MTGNativeAdvancedHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.Map;

import ad.util.IdGenerator;
import ad.util.ScreenUtils;
import ad.model.AdPolicy;

public class MintegralAdapter implements AdLoader {
    /**
     * Assigned only in init, so it is null until init runs, and the posted error callbacks depend
     * on it.
     */
    public Handler uiHandler;

    @Override
    public Fragment createFragment(Activity activity, AdPolicy.AdRequest request, FragmentAdListener listener) {
        // Fragment ads are not provided, and callers receive null.
        return null;
    }

    @Override
    public void loadNativeAd(Activity activity, AdPolicy.AdRequest request, float width, int count, NativeCallback rawListener) {
        MTGNativeAdvancedHandler handler = new MTGNativeAdvancedHandler(activity, request.getPlacementId(), request.getUnitId());
        // The width arrives in dp and is converted to pixels, and the height keeps a 32:25 ratio.
        // For example, 320 px wide gives 320*25/32 = 250 px, and integer division truncates, so
        // 100 px gives 78.
        int nativeWidth = ScreenUtils.dpToPx(activity, width);
        int nativeHeight = nativeWidth * 25 / 32;
        handler.setNativeViewSize(nativeWidth, nativeHeight);
        handler.setCloseButtonState(MTGMultiStateEnum.positive);
        handler.setPlayMuteState(1);
        // A fresh id tags this request, so its wrapper and per-ad callbacks can be told apart from
        // other native loads.
        NativeListenerAdapter listener = new NativeListenerAdapter(this, IdGenerator.newId(), handler, rawListener);
        handler.setAdListener(listener);
        handler.load();
    }

    @Override
    public void loadInterstitial(Activity activity, AdPolicy.AdRequest request, float width,
                                 InterstitialCallback listener) {
        // Posting defers the error to a later turn of the handler's looper, so the callback does
        // not run inside this call.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-70000, "没有广告");
            }
        });
    }

    @Override
    public void loadDrawVideoList(Activity activity, AdPolicy.AdRequest request, int count, DrawVideoListCallback listener) {
        // Same deferred failure as interstitials, passing null as the first argument.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, -70000, "没有广告");
            }
        });
    }

    @Override
    public void loadDrawVideo(Activity activity, AdPolicy.AdRequest request, DrawVideoCallback listener) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-70000, "没有广告");
            }
        });
    }


    @Override
    public void loadBanner(Activity activity, AdPolicy.AdRequest request, ViewGroup viewGroup,
                           float width, float height, BannerCallback listener) {
        MTGBannerView bannerView = new MTGBannerView(activity);
        int bannerWidth = ScreenUtils.dpToPx(activity, width);
        int bannerHeight = ScreenUtils.dpToPx(activity, height);
        // The pixel sizes are used both for the SDK's banner size and for the layout params below,
        // so the view and its slot match.
        bannerView.init(new BannerSize(5, bannerWidth, bannerHeight), request.getPlacementId(),
                request.getUnitId());
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setBannerAdListener(new BannerListenerAdapter(this, listener, bannerView, activity, viewGroup));
        // Anything already in the container is removed first, so the new banner is its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(bannerView, new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
        bannerView.load();
    }


    @Override
    public void loadSplash(Activity activity, AdPolicy.AdRequest request, ViewGroup viewGroup,
                           int timeout, SplashCallback listener) {
        MTGSplashHandler handler = new MTGSplashHandler(request.getPlacementId(), request.getUnitId());
        // Integer division truncates, so 3500 becomes 3 and any timeout under 1000 becomes 0.
        handler.setLoadTimeOut(timeout / 1000);
        handler.setSplashLoadListener(new MTGSplashLoadListener() {
            // Nothing is reported on load; the caller learns of success only through onAdShow once
            // the splash is displayed.
            @Override
            public void onLoadSuccessed(int imageType) {

            }

            @Override
            public void onLoadFailed(String errorMsg, int imageType) {
                listener.onError(-70001, errorMsg);
            }
        });
        handler.setSplashShowListener(new MTGSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                listener.onAdShow();
            }

            @Override
            public void onShowFailed(String errorMsg) {
                listener.onError(-70002, errorMsg);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onDismiss(int reasonType) {
                listener.onAdClose();
            }

            @Override
            public void onAdTick(long millisUtilFinished) {

            }
        });
        // Loads and shows in one step, placing the splash inside viewGroup.
        handler.loadAndShow(viewGroup);
    }


    /**
     * The isVideo array is read when each callback fires, so its owner can still set the first
     * element after this call to suppress the ready callbacks and the automatic show.
     */
    @Override
    public void loadRewardVideo(Activity activity, AdPolicy.AdRequest request, boolean initData, final boolean[] isVideo, final RewardCallback rewardCallback) {
        final MTGRewardVideoHandler rewardVideoHandler = new MTGRewardVideoHandler(activity, request.getPlacementId(), request.getUnitId());
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(String placementId, String unitId) {
                if (!isVideo[0]) {
                    rewardCallback.onAdReady();
                }
            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                // When the flag is clear, a loaded video is reported and then shown at once if the
                // SDK says it is ready.
                if (!isVideo[0]) {
                    rewardCallback.onVideoReady();
                    if (rewardVideoHandler.isReady()) {
                        rewardVideoHandler.show("1");
                    }
                }
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                rewardCallback.onError(-70003, errorMsg);
            }

            @Override
            public void onAdShow() {
                rewardCallback.onAdShow();
            }

            @Override
            public void onShowFail(String errorMag) {
                rewardCallback.onError(-70004, errorMag);
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {
                rewardCallback.onVideoComplete();
            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {

            }

            @Override
            public void onAdClose(boolean isCompleteView, String placementId, float rewardAmout) {
                // The reward is granted only for a fully watched video and is reported before
                // onAdClose.
                if (isCompleteView) {
                    rewardCallback.onReward();
                }
                rewardCallback.onAdClose();
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                rewardCallback.onAdClick();
            }
        });
        rewardVideoHandler.load();
    }

    @Override
    public void init(Context context, AdPolicy.VendorConfig config, boolean report, boolean init) {
        // The SDK's configuration map is built from the vendor's app id and key before init. The
        // handler is created last, on the calling thread's looper.
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> map = sdk.getMTGConfigurationMap(config.getAppId(), config.getAppKey());
        sdk.init(map, context);
        uiHandler = new Handler();
    }


    @Override
    public boolean isSupported() {
        return false;
    }


}
