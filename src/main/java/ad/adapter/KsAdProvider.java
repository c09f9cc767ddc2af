/*
 * Implements AdLoader on top of the KsAdSDK library. init must run first: it starts the SDK with
 * the vendor's app id and creates the Handler used for posted errors. Content-page fragments, feed
 * ads, draw-ad lists, entry elements and reward videos each parse the unit id as a long and build
 * an AdScene. Each then gives the SDK an adapter listener from this package, which turns SDK
 * results into the caller's callback. Interstitial, banner and splash requests always answer with
 * an asynchronous -50001 error.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.model.AdPolicy.AdRequest;
import ad.model.AdPolicy.VendorConfig;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.KsContentPage;
import com.kwad.sdk.export.model.ContentItem;
import com.kwad.sdk.protocol.model.AdScene;
import com.lordara.a.AdSdk;

import java.util.ArrayList;

/**
 * 描述: 快手
 */
public class KsAdProvider implements AdLoader {

    /**
     * Created in init on the calling thread's looper. The interstitial, banner and splash methods
     * post to it, so init must have run before they are called.
     */
    public Handler handler;

    @Override
    public Fragment createFragment(Activity activity, AdRequest adRequest, FragmentAdListener callback) {
        long posId;
        // A unit id that is not a number yields a null fragment without notifying the listener,
        // unlike the load methods below, which report -50000.
        try {
            posId = Long.parseLong(adRequest.getUnitId());
        } catch (Exception e) {
            return null;
        }
        AdScene adScene = new AdScene(posId);
        KsContentPage contentPage = KsAdSDK.getAdManager().loadContentPage(adScene);
        // Sub items are enabled only when the request names a draw-video unit; a null or empty dv
        // turns them off.
        boolean hasDv = !TextUtils.isEmpty(adRequest.getDv());
        contentPage.setAddSubEnable(hasDv);
        // Fresh placeholder and ad lists for each fragment keep the sub-item state of one content
        // page separate from any other.
        contentPage.addPageLoadListener(new ContentPageLoadListener(this, hasDv, contentPage, activity,
                new ArrayList<RelativeLayout>(),
                new ArrayList<AdSdk.DrawVideoAd>(), adRequest, callback));
        contentPage.setPageListener(new KsContentPage.PageListener() {

            @Override
            public void onPageEnter(ContentItem contentItem) {
                // Material type 3 is reported with a null id and type 2, the same value
                // toMaterialType gives for 3.
                if (3 == contentItem.materialType) {
                    callback.onVideoShow(null, 2);
                } else {
                    callback.onVideoShow(contentItem.id, toMaterialType(contentItem.materialType));
                }
            }

            @Override
            public void onPageLeave(ContentItem contentItem) {
            }

            @Override
            public void onPagePause(ContentItem contentItem) {
            }

            @Override
            public void onPageResume(ContentItem contentItem) {
            }
        });
        contentPage.setVideoListener(new KsContentPage.VideoListener() {

            @Override
            public void onVideoPlayCompleted(ContentItem videoItem) {
                callback.onVideoComplete(videoItem.id, toMaterialType(videoItem.materialType));
            }

            @Override
            public void onVideoPlayError(ContentItem videoItem, int what, int extra) {
                callback.onVideoError(videoItem.id, toMaterialType(videoItem.materialType), what);
            }

            @Override
            public void onVideoPlayPaused(ContentItem videoItem) {
                callback.onVideoPause(videoItem.id, toMaterialType(videoItem.materialType));
            }

            @Override
            public void onVideoPlayResume(ContentItem videoItem) {
                callback.onVideoResume(videoItem.id, toMaterialType(videoItem.materialType));
            }

            @Override
            public void onVideoPlayStart(ContentItem videoItem) {
                callback.onVideoStart(videoItem.id, toMaterialType(videoItem.materialType));
            }
        });
        return contentPage.getFragment();
    }

    @Override
    public void loadNativeAd(Activity activity, AdRequest adRequest, float adWidth, int adNum, NativeCallback callback) {
        long posId;
        try {
            posId = Long.parseLong(adRequest.getUnitId());
        } catch (Exception e) {
            callback.onError(null, -50000, "广告位配置错误");
            return;
        }
        AdScene adScene = new AdScene(posId);
        adScene.adNum = adNum;
        // adNum is passed through as the number of feed ads to request.
        KsAdSDK.getAdManager().loadFeedAd(adScene, new FeedAdLoadListener(this, callback, activity));
    }

    @Override
    public void loadInterstitial(Activity activity, AdRequest adRequest, float bannerHeight, InterstitialCallback callback) {
        // Posting instead of calling directly delivers the error after this method returns, on the
        // Handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-50001, "没有广告");
            }
        });
    }

    @Override
    public void loadDrawVideoList(Activity activity, AdRequest adRequest, int adNum, DrawVideoListCallback callback) {
        long posId;
        try {
            posId = Long.parseLong(adRequest.getUnitId());
        } catch (Exception e) {
            callback.onError(null, -50000, "广告位配置错误");
            return;
        }
        AdScene adScene = new AdScene(posId);
        adScene.adNum = 5;
        KsAdSDK.getAdManager().loadDrawAd(adScene, new DrawAdLoadListener(this, callback, activity));
    }

    @Override
    public void loadDrawVideo(Activity activity, AdRequest adRequest, DrawVideoCallback callback) {
        long posId;
        try {
            posId = Long.parseLong(adRequest.getUnitId());
        } catch (Exception e) {
            callback.onError(-50000, "广告位配置错误");
            return;
        }
        AdScene adScene = new AdScene(posId);
        KsAdSDK.getAdManager().loadEntryElement(adScene, new EntryElementLoadListener(this, callback, activity));
    }

    @Override
    public void loadBanner(Activity activity, AdRequest adRequest,
                                   ViewGroup container, float adWidth, float adHeight, BannerCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-50001, "没有广告");
            }
        });
    }

    @Override
    public void loadSplash(Activity activity, AdRequest adRequest,
                             ViewGroup container, int timeout, SplashCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-50001, "没有广告");
            }
        });
    }

    @Override
    public void loadRewardVideo(Activity activity, AdRequest adRequest, boolean isVideo, final boolean[] finished, final RewardCallback callback) {
        long posId;
        try {
            posId = Long.parseLong(adRequest.getUnitId());
        } catch (Exception e) {
            callback.onError(-50000, "广告位配置错误");
            return;
        }
        AdScene adScene = new AdScene(posId);
        // finished is shared with the caller, and RewardVideoLoadListener drops the load result
        // once finished[0] is set.
        KsAdSDK.getAdManager().loadRewardVideoAd(adScene, new RewardVideoLoadListener(this, callback, finished, activity));
    }

    @Override
    public boolean isSupported() {
        boolean available = false;
        try {
            // Class.forName either returns a class or throws, so this is true exactly when
            // com.kwad.sdk.Helper can be loaded; any Throwable, including linkage errors, counts
            // as unsupported.
            if (Class.forName("com.kwad.sdk.Helper") != null) {
                available = true;
            }
        } catch (Throwable ignored) {
        }
        return available;
    }

    @Override
    public void init(Context context, VendorConfig vendor, boolean tcpOpen, boolean isDebug) {
        // Notifications are always shown; only the debug flag follows the argument.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(vendor.getAppId())
                .showNotification(true)
                .debug(isDebug).build());
        handler = new Handler();
    }

    /**
     * Maps SDK material types onto the caller's scale: 1 stays 1, 2 and 3 become 2, and anything
     * else, such as 0 or 4, becomes 0.
     */
    public final int toMaterialType(int materialType) {
        switch (materialType) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            default:
                return 0;
        }
    }
}
