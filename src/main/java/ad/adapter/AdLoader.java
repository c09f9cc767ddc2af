/*
 * Defines what every ad vendor adapter provides: one load method per ad format, plus init and
 * isSupported. Each load reports its outcome asynchronously through a callback interface nested
 * here. Callers pass an Activity and an AdPolicy.AdRequest, and the adapters in this package read
 * the unit id from that request. Both adapters here create their Handler in init, and MobAdapter
 * also stores its config there, so init has to run before any load call. Failures arrive as an
 * error code plus message, and some formats tag events with a string id per ad item.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lordara.a.AdSdk;

import ad.model.AdPolicy;

import java.util.List;

/**
 * 广告加载器
 */
public interface AdLoader {

    /**
     * 创建广告Fragment
     * @param listener 广告监听回调
     */
    Fragment createFragment(Activity activity, AdPolicy.AdRequest request, FragmentAdListener listener);


    /**
     * 加载原生广告
     * @param limit   加载广告的数量
     * @param listener  广告监听回调
     */
    void loadNativeAd(Activity activity, AdPolicy.AdRequest request, float density, int limit, NativeCallback listener);

    /**
     * 加载插屏广告
     * @param listener  广告监听回调
     */
    void loadInterstitial(Activity activity, AdPolicy.AdRequest request, float density, InterstitialCallback listener);

    /**
     * 加载视频列表广告
     * @param listener  广告监听回调
     */
    void loadDrawVideoList(Activity activity, AdPolicy.AdRequest request, int width, DrawVideoListCallback listener);

    /**
     * 加载单独视频广告
     * @param listener  广告监听回调
     */
    void loadDrawVideo(Activity activit, AdPolicy.AdRequest request, DrawVideoCallback listener);

    /**
     * 加载横幅广告
     * @param listener  广告监听回调
     */
    void loadBanner(Activity activity, AdPolicy.AdRequest request, ViewGroup container, float width, float density, BannerCallback listener);

    /**
     * 加载开屏广告
     * @param listener  广告监听回调
     */
    void loadSplash(Activity activit, AdPolicy.AdRequest request, ViewGroup container, int time, SplashCallback listener);

    /**
     * 加载激励视频
     * @param autoShow  监听回调中是否自动展示
     * @param listener  广告监听回调
     */
    void loadRewardVideo(Activity activit, AdPolicy.AdRequest request, boolean autoShow, boolean[] cache, RewardCallback listener);

    /**
     * 初始化适配器
     */
    void init(Context context, AdPolicy.VendorConfig config, boolean init, boolean draw);

    /**
     * 查询该广告商是否可以使用
     */
    boolean isSupported();

    /**
     * Events for a Fragment-hosted video ad; materialType and what are passed through from
     * whichever adapter builds the Fragment. Both adapters in this package return null from
     * createFragment, so neither of them drives these callbacks.
     */
    interface FragmentAdListener {
        void onVideoReady();

        void onVideoShow(String id, int materialType);

        void onVideoStart(String id, int materialType); // 视频开始播放

        void onVideoPause(String id, int materialType); // 视频暂停播放

        void onVideoResume(String id, int materialType); // 视频继续播放

        void onVideoComplete(String id, int materialType); // 视频播放完成

        void onVideoClose(); // 视频广告关闭

        void onVideoError(String id, int materialType, int what);
    }

    /**
     * Native-ad events: onAdLoad delivers the built items, and later per-item events carry that
     * item's id. In the BaiduAdapter flow the error id is null, and click reports an empty id
     * because the vendor event names no item.
     */
    interface NativeCallback {
        void onAdLoad(List<AdSdk.NativeExpressAd> list);

        void onError(String id, int errCode, String errMessage);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);
    }

    /**
     * Interstitial events carry no item id. In BaiduAdapter, onAdReady fires just before the ad is
     * shown automatically, so a receiver cannot hold the show back.
     */
    interface InterstitialCallback {

        void onAdReady();

        void onError(int errCode, String errMessage);


        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    /**
     * Events for a list of draw-video items, keyed by item id. Both adapters answer a list request
     * only with onError, posted on their Handler.
     */
    interface DrawVideoListCallback {
        void onAdLoad(List<AdSdk.DrawVideoAd> list);

        void onError(String id, int errCode, String errMessage);


        void onAdShow(String id);

        void onAdClick(String id);

        void onVideoStart(String id);

        void onVideoPause(String id);

        void onVideoResume(String id);

        void onVideoComplete(String id);
    }

    /**
     * Single draw-video events; the adapters in this package only ever call onError here.
     */
    interface DrawVideoCallback {
        void onAdLoad(AdSdk.DrawVideoEntry adItem);

        void onAdCount(int count);

        void onError(int errCode, String errMessage);
    }

    /**
     * onBannerReady hands over an AdSdk.BannerAd whose destroy clears and releases the banner; in
     * BaiduAdapter that handle is a BannerHandle.
     */
    interface BannerCallback {
        void onBannerReady(AdSdk.BannerAd handler);

        void onError(int errCode, String errMessage);


        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    /**
     * Splash has no ready event, so onAdShow is the first success signal and onAdClose follows
     * dismissal.
     */
    interface SplashCallback {
        void onError(int errCode, String errMessage);


        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    /**
     * Reward-video events with no fixed order between adapters. BaiduAdapter calls onReward right
     * before onVideoComplete when playback completes. MobAdapter reports each from its own vendor
     * event and can call onAdShow and onAdClose twice for one ad, once for the video and once for
     * a landing page.
     */
    interface RewardCallback {
        void onAdReady();

        void onError(int errCode, String errMessage);


        void onReward();

        void onAdShow();

        void onAdClick();

        void onVideoReady();

        void onVideoComplete();

        void onAdClose();
    }
}
