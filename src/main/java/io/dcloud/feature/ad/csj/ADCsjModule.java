/*
 * Connects the TTAdSdk ad library to the platform's ad module. It starts the SDK when first
 * needed, loads feed ads for a custom layout or express template ads, and loads and plays rewarded
 * videos. Each loaded SDK ad object goes into the static mAdList, and a SemiNativeAdEntry
 * describing it goes into the static mNativeAdEntryList. Both are keyed by the ad object's
 * hashCode, which the script side receives as __id and passes back so findADs, getAdpIdMap,
 * releaseAdData and cleanAdData can find the object again. Rewarded video needs a fixed call
 * order: loadReward, then the SDK load callback, then showReward.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.DensityUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.ReflectUtils;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲广告模块
 */
public class ADCsjModule extends IADBaseModule {

    private final String TAG = "ADCsjModule";
    /**
     * Static, so every module instance shares the loaded SDK ad objects, both TTFeedAd and
     * TTNativeExpressAd. It is raw-typed because it holds either kind, and every lookup compares
     * an element's hashCode with a JSON __id.
     */
    private static List mAdList = new ArrayList();
    /**
     * Set only after this instance has called TTAdSdk.init. It stays false when the app key is
     * empty, so the next getADs or loadReward call tries to initialise again.
     */
    private boolean isTorchInit;
    /**
     * getADs creates this with the application context only when it is null. loadReward replaces
     * it with an activity-bound loader on every call, and later getADs calls reuse whichever
     * loader is current.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds one descriptor per ad added to mAdList. Its __id equals that ad object's hashCode, so
     * the adpid pair for an ad can be found from the JSON the script side sends back.
     */
    private static List<SemiNativeAdEntry> mNativeAdEntryList = new ArrayList<SemiNativeAdEntry>();
    /**
     * Captured by loadReward so the reward listeners, which fire later, can report events with the
     * ids of the request that loaded the ad.
     */
    private String mDcloudAdidUseByReward;
    private String mAdpidUseByReward;
    /**
     * Non-null only from a successful load callback until showReward or destroyReward runs.
     * showReward treats it as the sign that an ad is ready to play.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private Activity mActivityUseByReward;
    private RewardResultListener mRewardResultListener;
    /**
     * Makes the "downloading" log line appear once per active download. onIdle and destroyReward
     * reset it.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Cleared by loadReward, showReward and destroyReward and set by onVideoComplete. onAdClose
     * passes it to the listener so the caller learns whether the video played to the end.
     */
    private boolean mIsVideoEnded;

    public ADCsjModule(){
        super();
        // getADs and loadReward pass AD_TAG to AdSplashUtil.getAppKey during initialisation, so it
        // selects this provider's app key.
        this.AD_TAG = "csj";
    }

    /**
     * 根据 原生广告对象的hashCode 获取对应的 adpid
     *
     * @param jsoption 原生广告对象
     */
    public static Map getAdpIdMap(JSONObject jsoption) {
        // -1 is the default for a missing or non-numeric __id and means "no id", so the method
        // returns null without searching.
        int __id = jsoption.optInt("__id", -1);
        if (__id == -1) {
            return null;
        }
        // The first entry with a matching __id wins. An entry built with adpid "A" and dcloudAdpid
        // "D" yields {adid_ad=A, adid_dcloud=D}, and null means no entry matched.
        for (SemiNativeAdEntry entry : mNativeAdEntryList) {
            if (entry.get__id() == __id) {
                Map<String, String> adpIdMap = new HashMap<String, String>();
                adpIdMap.put("adid_ad", entry.getAdpid());
                adpIdMap.put("adid_dcloud", entry.getDcloudAdpid());
                return adpIdMap;
            }
        }
        return null;
    }

    /**
     * Requests count feed ads for the custom-layout path. Results arrive later in the listener,
     * which stores them in both static lists and answers adsListener with one JSON object per ad.
     */
    private void getCustomAd(Activity activity, String adpid, String dcloudAdid, int count, final ADsRequestResultListener adsListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adpid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                JSONObject error = new JSONObject();
                try {
                    // The SDK's own code and message are replaced by a fixed -1 and a generic
                    // message, whereas the template path forwards them unchanged.
                    error.put("code", -1);
                    error.put("message", "获取广告模块失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure both status fields are moved to their error values; success below
                // sets 1 and 2.
                mAdStutus = -1;
                setCsjStatus(3);
                if (adsListener != null) {
                    adsListener.fail(error, "csj");
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result returns without calling adsListener, so the caller gets
                // neither success nor fail for this request.
                if (list == null || list.isEmpty()) {
                    return;
                }

                List<SemiNativeAdEntry> nativeAdEntryList = new ArrayList<SemiNativeAdEntry>();

                for (TTFeedAd ad : list) {
                    ad.setActivityForDownloadApp(activity);
                    // The ad's hashCode becomes __id, the key that findADs, getTTFeedAdById and
                    // getAdpIdMap later match against.
                    SemiNativeAdEntry.Builder nativeAdEntryBuilder = new SemiNativeAdEntry.Builder()
                            .__id(ad.hashCode())
                            .provider("csj")
                            .actionType(ad.getInteractionType())
                            .buttonText(ad.getButtonText())
                            .description(ad.getDescription())
                            .adpid(adpid)
                            .dcloudAdpid(dcloudAdid)
                            .title(ad.getTitle())
                            .showMode(ad.getImageMode());
                    List<TTImage> tTImageList = ad.getImageList();
                    // Image fields are filled only when the SDK returns at least one image;
                    // otherwise the entry carries only text and ids.
                    if (tTImageList != null && !tTImageList.isEmpty()) {
                        // Small, large, video and unknown modes all take the first image, and only
                        // when it is non-null and isValid(). Group mode collects every image URL
                        // with no validity check and sets no width or height.
                        switch (ad.getImageMode()) {
                            case TTAdConstant.IMAGE_MODE_SMALL_IMG: {
                                TTImage img = tTImageList.get(0);
                                if (img != null && img.isValid()) {
                                    nativeAdEntryBuilder.img(img.getImageUrl());
                                    nativeAdEntryBuilder.imgWidth(img.getWidth());
                                    nativeAdEntryBuilder.imgHeight(img.getHeight());
                                }
                            }
                            break;
                            case TTAdConstant.IMAGE_MODE_LARGE_IMG: {
                                TTImage img = tTImageList.get(0);
                                if (img != null && img.isValid()) {
                                    nativeAdEntryBuilder.img(img.getImageUrl());
                                    nativeAdEntryBuilder.imgWidth(img.getWidth());
                                    nativeAdEntryBuilder.imgHeight(img.getHeight());
                                }
                            }
                            break;
                            case TTAdConstant.IMAGE_MODE_GROUP_IMG: {
                                ArrayList<String> imgUrls = new ArrayList<String>();
                                for (TTImage ttImg : tTImageList) {
                                    imgUrls.add(ttImg.getImageUrl());
                                }
                                nativeAdEntryBuilder.imgs(imgUrls);
                            }
                            break;
                            case TTAdConstant.IMAGE_MODE_VIDEO: {
                                TTImage img = tTImageList.get(0);
                                if (img != null && img.isValid()) {
                                    nativeAdEntryBuilder.img(img.getImageUrl());
                                    nativeAdEntryBuilder.imgWidth(img.getWidth());
                                    nativeAdEntryBuilder.imgHeight(img.getHeight());
                                }
                            }
                            break;
                            default: {
                                TTImage img = tTImageList.get(0);
                                if (img != null && img.isValid()) {
                                    nativeAdEntryBuilder.img(img.getImageUrl());
                                    nativeAdEntryBuilder.imgWidth(img.getWidth());
                                    nativeAdEntryBuilder.imgHeight(img.getHeight());
                                }
                            }
                            break;
                        }
                    }
                    SemiNativeAdEntry nativeAdEntry = nativeAdEntryBuilder.build();
                    nativeAdEntryList.add(nativeAdEntry);
                }

                // When the shared list is empty, the SDK's own list is adopted rather than copied,
                // so later addAll and remove calls act on that list object.
                if (mAdList == null || mAdList.size() == 0) {
                    mAdList = list;
                } else {
                    mAdList.addAll(list);
                }
                // Descriptors are appended in step with the ad objects just stored. The response
                // built below contains only this request's entries, not the whole cache.
                mNativeAdEntryList.addAll(nativeAdEntryList);

                JSONArray jsonAdArr = new JSONArray();
                for (int i = 0; i < nativeAdEntryList.size(); i++) {
                    jsonAdArr.put(nativeAdEntryList.get(i).getJSONObject());
                }
                mAdStutus = 1;
                setCsjStatus(2);
                if (adsListener != null) {
                    adsListener.success(jsonAdArr, "csj");
                }
            }
        });

    }

    /**
     * 根据 hashCode 获取广告对象
     *
     * @return 找到的则返回非空
     */
    public static Object getTTFeedAdById(Integer id) {
        // Checks every stored ad, feed or template alike, not only TTFeedAd. The first hashCode
        // match wins, and null means the ad was released or never loaded.
        for (int i = 0; i < mAdList.size(); i++) {
            if (mAdList.get(i).hashCode() == id.intValue()) {
                return mAdList.get(i);
            }
        }
        return null;
    }

    private void getTemplateAd(Activity activity, String adpid, String dcloudAdid, int count, String expressWidth, final ADsRequestResultListener adsListener) {
        // The template path sets status 0 before requesting, then 2 on load or 3 on error; the
        // custom path skips the 0 step.
        setCsjStatus(0);

        float expressViewWidth = 0;
        float expressViewHeight = 0;
        Resources resources = activity.getResources();
        // "-1" means the full screen width in dp: 1080 widthPixels at density 3.0 gives 1080 / 3.0
        // = 360.
        if ("-1".equals(expressWidth)) {
            expressViewWidth = resources.getDisplayMetrics().widthPixels;
            expressViewWidth = (int) (expressViewWidth / resources.getDisplayMetrics().density);
        } else {
            // Any other width is converted to pixels against the screen width by PdrUtil, then
            // back to dp, and truncated to a whole number.
            int expressWidthPx = PdrUtil.convertToScreenInt(expressWidth, resources.getDisplayMetrics().widthPixels, 0, resources.getDisplayMetrics().density);
            expressViewWidth = (int) DensityUtils.px2dp(activity, expressWidthPx);
        }

        //height=0表示使用自适应高度

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adpid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                JSONObject error = new JSONObject();
                try {
                    // Unlike the feed path, the SDK's error code and message are forwarded as they
                    // are.
                    error.put("code", code);
                    error.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdStutus = -1;
                setCsjStatus(3);
                if (adsListener != null) {
                    adsListener.fail(error, "csj");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }

                // Ads are stored before their descriptors are built, again adopting the SDK list
                // itself when the shared list is empty.
                if (mAdList == null || mAdList.size() == 0) {
                    mAdList = list;
                } else {
                    mAdList.addAll(list);
                }

                List<SemiNativeAdEntry> nativeAdEntryList = new ArrayList<SemiNativeAdEntry>();

                for (TTNativeExpressAd ad : list) {
                    // Template entries carry only id, provider, mode, action type and the adpid
                    // pair. The rendered view comes from the ad object, which is found later
                    // through __id.
                    SemiNativeAdEntry.Builder nativeAdEntryBuilder = new SemiNativeAdEntry.Builder()
                            .__id(ad.hashCode())
                            .provider("csj")
                            .showMode(ad.getImageMode())
                            .actionType(ad.getInteractionType())
                            .adpid(adpid)
                            .dcloudAdpid(dcloudAdid);

                    SemiNativeAdEntry nativeAdEntry = nativeAdEntryBuilder.build();
                    nativeAdEntryList.add(nativeAdEntry);
                }
                mNativeAdEntryList.addAll(nativeAdEntryList);

                JSONArray jsonAdArr = new JSONArray();
                for (int i = 0; i < nativeAdEntryList.size(); i++) {
                    jsonAdArr.put(nativeAdEntryList.get(i).getJSONObject());
                }

                // Diagnostic logging only; nothing here affects the result sent to adsListener.
                for (TTNativeExpressAd ad : list) {
                    Logger.d(TAG, "bindAdListener height = " + ad.getExpressAdView().getHeight());
                }

                mAdStutus = 1;
                setCsjStatus(2);
                if (adsListener != null) {
                    adsListener.success(jsonAdArr, "csj");
                }

            }
        });
    }


    /**
     * 清除内部缓存的广告对象引用
     */
    @Override
    public void cleanAdData(NativeView mBase) {
        // mBase must be an AdFlowView. The child view's ad data is the SDK object it displays.
        Object adData = ((AdFlowView) mBase).getChildView().getADData();
        // Removes by reference, and only the first occurrence.
        for (int i = 0; i < mAdList.size(); i++) {
            if (adData == mAdList.get(i)) {
                mAdList.remove(adData);
                break;
            }
        }

        // Then removes the descriptor whose __id equals that object's hashCode, keeping the two
        // static lists aligned.
        for (int i = 0; i < mNativeAdEntryList.size(); i++) {
            SemiNativeAdEntry tmpEntry = mNativeAdEntryList.get(i);
            if (tmpEntry instanceof SemiNativeAdEntry) {
                if (adData.hashCode() == tmpEntry.get__id()) {
                    mNativeAdEntryList.remove(i);
                    break;
                }
            }
        }
    }
    /**feed flow */

    @Override
    public IADFlowView createADFlowView(AdFlowView adflowview, String adpid, String flowAdId) {
        return new ADCsjFlowView(adflowview, adpid, flowAdId);
    }

    /**
     * 释放奖励视频广告对象并重置状态
     */
    @Override
    public void destroyReward() {
        Logger.d(TAG, "destroyReward");
        // With the reference gone, a later showReward reports the "load first" error until
        // loadReward succeeds again.
        mttRewardVideoAd = null;
        mHasShowDownloadActive = false;
        mIsVideoEnded = false;
    }

    /**
     * 根据 JSON 对象组成的object获取 原生广告对象
     *
     * @return 找到的则返回非空
     */
    @Override
    public Object findADs(JSONObject jsoption) {
        // Same __id rule as getAdpIdMap, but searches mAdList and returns the first SDK object
        // whose hashCode matches.
        int __id = jsoption.optInt("__id", -1);
        if (__id == -1) {
            return null;
        }
        for (Object temp : mAdList) {
            if (temp.hashCode() == __id) {

                return temp;
            }
        }
        return null;
    }

    /**
     * 根据 原生广告对象的hashCode 获取对应的 adpid
     *
     * @param jsoption 原生广告对象
     */
    @Override
    public Map findAdpIdMap(JSONObject jsoption) {
        return getAdpIdMap(jsoption);
    }

    @Override
    public void getADs(IApp app, Activity activity, String adpid, String dcloudAdid, int count, String adType, String expressWidth, final ADsRequestResultListener adsListener) {
        // An empty adpid fails at once with an empty JSON error, before any SDK setup or request.
        if (TextUtils.isEmpty(adpid)) {
            adsListener.fail(new JSONObject(), "csj");
        } else {
            // 完成init
            if (!isTorchInit && !AdCsjHandler.mInit) {
                AdCsjHandler.AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID", AD_TAG);
                if (!PdrUtil.isEmpty(AdCsjHandler.AD_APP_KEY)) {
                    TTAdSdk.init(activity, AdCsjHandler.buildConfig(activity));
                    isTorchInit = true;
                }
            }

            TTAdManager mTTAdManager = TTAdSdk.getAdManager();
            if (mTTAdNative == null)
                mTTAdNative = mTTAdManager.createAdNative(ReflectUtils.getApplicationContext());

            int adTypeFlag = -1;
            // Only "custom" selects the feed path. Every other adType value goes to the express
            // template path, which also receives expressWidth.
            switch (adType) {
                case "custom":
                    adTypeFlag = 0;
                    break;
                default:
                    break;
            }
            switch (adTypeFlag) {
                case 0:
                    getCustomAd(activity, adpid, dcloudAdid, count, adsListener);
                    break;
                default:
                    getTemplateAd(activity, adpid, dcloudAdid, count, expressWidth, adsListener);
                    break;
            }
        }
    }

    @Override
    public float getBottomHeight(Context context) {
        return HeightUtil.getBottomHeight(context);
    }

    @Override
    public float getContentHeight(Context context, int adPosition, Object ad) {
        // HeightUtil takes the ad before the position, the reverse of this method's parameter
        // order.
        return HeightUtil.getContentHeight(context, ad, adPosition);
    }

    @Override
    public float getTopHeight(Context context, Object mBase) {
        return HeightUtil.getTopHeight(context, mBase);
    }

    @Override
    public float getTotalHeight(Context context, Object mBase, int adPosition) {
        return HeightUtil.getTotalHeight(context, mBase, adPosition);
    }

    @Override
    public void loadReward(IApp app, Activity activity, String adpid, String dcloudAdId, RewardResultListener rewardResultListener, JSONObject reward) {
        Logger.d(TAG, dcloudAdId);
        mActivityUseByReward = activity;
        mDcloudAdidUseByReward = dcloudAdId;
        mAdpidUseByReward = adpid;
        mRewardResultListener = rewardResultListener;
        // Reset so that a close from this new load reports false until its video completes.
        mIsVideoEnded = false;
        // 完成init
        if (!isTorchInit && !AdCsjHandler.mInit) {
            AdCsjHandler.AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID", AD_TAG);
            if (!PdrUtil.isEmpty(AdCsjHandler.AD_APP_KEY)) {
                TTAdSdk.init(activity, AdCsjHandler.buildConfig(activity));
                isTorchInit = true;
            }
        }

        // Checked after the init attempt. An empty app key or adpid fails through the listener
        // with -9999 and sends no request.
        if (PdrUtil.isEmpty(AdCsjHandler.AD_APP_KEY) || PdrUtil.isEmpty(adpid)) {
            mRewardResultListener.error(-9999, "appid为空", false);
            return;
        }

        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        //natively request permission if necessary
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        // Recreated from the activity on every call, replacing any loader that getADs made with
        // the application context.
        mTTAdNative = mTTAdManager.createAdNative(activity);

        int setOrientationTemp;
        // Landscape requests a horizontal video. Portrait, and any other orientation value,
        // requests a vertical one.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置横向视频
            setOrientationTemp = TTAdConstant.HORIZONTAL;
            Logger.d(TAG, "landscape");
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置竖向视频
            setOrientationTemp = TTAdConstant.VERTICAL;
            Logger.d(TAG, "portrait");
        } else {
            setOrientationTemp = TTAdConstant.VERTICAL;
        }
        final int setOrientation = setOrientationTemp;
        //创建广告请求参数AdSlot
        AdSlot.Builder builder = new AdSlot.Builder();
        // The user id defaults to an empty string and is overridden below only by a non-empty
        // reward.userId.
        builder.setCodeId(adpid)
                .setSupportDeepLink(true)
                .setUserID("")
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(setOrientation);

        // The reward options are optional; each field is applied only when present and non-empty.
        if (reward != null) {
            final String userId = reward.optString("userId");
            final String rewardAmount = reward.optString("amount");
            final String rewardName = reward.optString("name");
            final String mediaExtra = reward.optString("extra");
            if (!PdrUtil.isEmpty(userId)) {
                builder.setUserID(userId);
            }
            // An amount of "5" sets 5. A value such as "5.5" makes parseInt throw, which is
            // swallowed, so no amount is set while the other fields still apply.
            try {
                if (!PdrUtil.isEmpty(rewardAmount)) {
                    builder.setRewardAmount(Integer.parseInt(rewardAmount));
                }
            } catch (Exception ignore) {

            }
            if (!PdrUtil.isEmpty(rewardName)) {
                builder.setRewardName(rewardName);
            }
            if (!PdrUtil.isEmpty(mediaExtra)) {
                builder.setMediaExtra(mediaExtra);
            }
        }
        AdSlot adSlot = builder.build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, message);
                // Load failures pass false as the third argument; showReward's not-loaded error
                // passes true.
                mRewardResultListener.error(code, message, false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.d(TAG, "rewardVideoAd loaded 广告类型：" + ad.getInteractionType());
                // The caller is notified first, then the ad is kept for showReward and its
                // listeners are attached. It cannot be shown before this callback finishes,
                // because showing is a separate call.
                mRewardResultListener.load();
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.d(TAG, "rewardVideoAd showReward");
                        // Reports the show with code 40 and the ids captured by loadReward; a bar
                        // click reports code 41 below.
                        ADCsjFlowView.commitRewardData(mActivityUseByReward, 40, mAdpidUseByReward, mDcloudAdidUseByReward);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.d(TAG, "rewardVideoAd bar click");
                        ADCsjFlowView.commitRewardData(mActivityUseByReward, 41, mAdpidUseByReward, mDcloudAdidUseByReward);
                    }

                    @Override
                    public void onAdClose() {
                        Logger.d(TAG, "rewardVideoAd close");
                        // Passes whether onVideoComplete ran since the last load or show.
                        mRewardResultListener.close(mIsVideoEnded);
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.d(TAG, "rewardVideoAd complete");
                        mIsVideoEnded = true;
                    }

                    @Override
                    public void onVideoError() {
                        Logger.d(TAG, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Logger.d(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // Only the verification flag is forwarded; the amount and name are only
                        // logged.
                        mRewardResultListener.verify(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.d(TAG, "rewardVideoAd has onSkippedVideo");
                    }

                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Logs the pause hint once per active download until onIdle clears the
                        // flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Logger.d(TAG, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.d(TAG, "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "安装完成，点击下载区域打开");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Logger.d(TAG, "rewardVideoAd video cached");
            }
        });
    }

    /**
     * 释放不用的广告对象
     * JSONObject  资源的json描述
     * AdFlowView  当前显示的view，此对象的资源不能释放
     */
    @Override
    public void releaseAdData(JSONObject jsoption, AdFlowView view) {
        // Same __id rule: -1 means no id, and nothing is released.
        int __id = jsoption.optInt("__id", -1);
        if (__id == -1) {
            return;
        }

        for (Object tempAd : mAdList) {
            if (tempAd.hashCode() == __id) {
                // The ad shown by the given view is never released. The loop moves on to look for
                // another ad with the same hashCode.
                if (tempAd.equals(view.getChildView().getADData())) {
                    continue;
                }
                // The break right after removal stops the for-each before it would step over the
                // changed list. Only mAdList is pruned, so the descriptor stays and getAdpIdMap
                // can still answer for this __id.
                mAdList.remove(tempAd);
                break;
            }
        }
    }

    /**
     * 展示奖励视频
     */
    @Override
    public void showReward() {
        Logger.d(TAG, "showReward");
        if (mttRewardVideoAd != null) {
            // Reset so the close callback reflects only this playback.
            mIsVideoEnded = false;
            mttRewardVideoAd.showRewardVideoAd(mActivityUseByReward);
            // Cleared after showing, so each loaded ad plays at most once. A second call without a
            // new load takes the error branch.
            mttRewardVideoAd = null;
        } else {
            Logger.d(TAG, "请先加载广告");
            // The error goes to the listener stored by the latest loadReward call.
            mRewardResultListener.error(-9999, "请先加载广告", true);
        }
    }
}
