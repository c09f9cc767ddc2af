/*
 * Starts an ad load for one placement and turns the loader's outcome into server reports and a
 * single answer to the caller. requestAd fills a per-call AdRequest with placement media info and
 * a start time. It then hands that request to a BeanFactory loader chosen by slot index, paired
 * with a slot-specific listener. Each listener routes back into handleRequestSuccess or
 * reportFailure. Both send an AdEventReport, except for four excluded failure codes, and then
 * invoke the caller's AdRequestCallback. On success, disliked ads are filtered out and a cpm is
 * averaged over the top values, falling back to the placement's configured value.
 */
package com.ak.torch.core.request2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.base.log.AkLog;
import com.ak.base.utils.JsonUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.factory.BeanFactory;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ad requester
 *
 */
public final class AdRequester {

    /**
     * Sorts adBaseList in place with CpmComparator, so the caller's list order changes. It then
     * averages the values other than -1 among the first count entries, with count clamped to the
     * list size. The result is -1 for an empty list, when every inspected entry is -1, or when
     * count is zero or negative, since the loop then never runs. Division is integer: [3, 4] with
     * count 5 clamps count to 2, sums 7 over 2 entries and returns 3.
     */
    static int averageTopCpm(List<Integer> adBaseList, int count) {
        int averageCpm;
        if (adBaseList.size() == 0) {
            averageCpm = -1;
        } else {
            if (adBaseList.size() != 0) {
                AkLog.debug("TorchAdRequester  sortAds");
                Collections.sort(adBaseList, new CpmComparator());
            }
            int size = adBaseList.size();

            if (size < count) {
                count = size;
            }

            int cpmSum = 0;
            int cpmEffectiveSize = 0;
            for (int i = 0; i < count; ++i) {
                // Entries equal to -1 are left out of both the sum and the divisor, so [6, -1]
                // with count 2 averages to 6 rather than 2.
                if (adBaseList.get(i) != -1) {
                    cpmSum += adBaseList.get(i);
                    cpmEffectiveSize++;
                }
            }
            if (cpmEffectiveSize > 0) {
                averageCpm = cpmSum / cpmEffectiveSize;
            } else {
                averageCpm = -1;
            }
        }
        return averageCpm;
    }


    /**
     * Builds one entry of the reported adres array from the ad's material JSON, its AdInfo getters
     * and its click action. Any exception is only logged, for example getJSONArray throwing when
     * imgs is absent. The returned object is therefore never null and keeps whatever keys were put
     * before the failure.
     */
    static JSONObject buildAdResJson(AdInfo ad) {
        JSONObject resObj = new JSONObject();
        try {
            JSONObject json = ad.getMaterialJson(false);
            JsonUtils.putJsonValue(resObj, "logo", json.opt("logo"));
            JsonUtils.putJsonValue(resObj, "title", json.opt("title"));
            JsonUtils.putJsonValue(resObj, "desc", json.opt("desc"));
            JsonUtils.putJsonValue(resObj, "contentimg", json.opt("contentimg"));
            JsonUtils.putJsonValue(resObj, "btntext", json.opt("btntext"));
            JsonUtils.putJsonValue(resObj, "ext_text", json.opt("ext_text"));
            JsonUtils.putJsonValue(resObj, "w", json.opt("w"));
            JsonUtils.putJsonValue(resObj, "h", json.opt("h"));
            JsonUtils.putJsonValue(resObj, "plid", json.opt("plid"));
            JsonUtils.putJsonValue(resObj, "video", json.opt("video"));
            JsonUtils.putJsonValue(resObj, "ecpm", ad.getTemplateType());
            JsonUtils.putJsonValue(resObj, "deep_link", ad.getTraceId());
            JsonUtils.putJsonValue(resObj, "app_pkg", ad.getClickAction().appPkg);
            JsonUtils.putJsonValue(resObj, "app_name", ad.getClickAction().appName);
            JsonUtils.putJsonValue(resObj, "path", ad.getClickAction().path);
            JsonUtils.putJsonValue(resObj, "clktype", ad.getRank());
            JsonUtils.putJsonValue(resObj, "imgs", json.getJSONArray("imgs"));
        } catch (Exception e) {
            AkLog.debug("getAdResObj :" + e);
        }
        return resObj;
    }

    /**
     * Post-processes a loader result by slot index, and a branch runs only when the runtime type
     * of adSuccessResult.data also matches that slot. List slots 4, 11 and 14 drop ads that
     * AdStatsReporter reports as disliked, while slots 5, 6 and 3 take their single ad as is. Each
     * kept ad adds a cpm value to adZjsList and a JSON summary to adResList. These feed the
     * success report and the cpm handed to callback.onRequestSuccess.
     */
    static void handleRequestSuccess(StrategyConfig.SpaceConfig placement,
            AdLoadCallback.AdSuccessResult adSuccessResult, AdRequest adBean, AdRequestCallback callback) {
        AkLog.debug("TorchAdRequester onRequestAdSuccess " + adSuccessResult);
        // Both stay empty when no branch matches; the cpm then falls back to the configured value
        // and the report carries an empty adres array.
        List<Integer> adZjsList = new ArrayList<>();
        JSONArray adResList = new JSONArray();
        if (adBean.getSlotIndex() == 4
                && adSuccessResult.data instanceof List && ((List) adSuccessResult.data).get(0) instanceof TorchNativeAd) {
            // Keeps input order and drops an ad when isDisliked is true for its content, width, ad
            // space id and rank.
            List<TorchNativeAd> list = (List<TorchNativeAd>) adSuccessResult.data;
            List<TorchNativeAd> nativeAdList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TorchNativeAd TorchNativeAd = list.get(i);
                AdInfo tkBean = TorchNativeAd.getINativeAdapter().getTkBean();
                boolean isDisliked = AdStatsReporter.getInstance().isDisliked(
                        tkBean.getContent(), tkBean.getWidth(), tkBean.getAdSpaceId(), tkBean.getRank());
                if (!isDisliked) {
                    nativeAdList.add(TorchNativeAd);
                    adZjsList.add(TorchNativeAd.getINativeAdapter().getTkBean().getTemplateType());
                    adResList.put(buildAdResJson(TorchNativeAd.getINativeAdapter().getTkBean()));
                }
            }
            // If filtering removed every ad, the load becomes a failure with code 11040005, so the
            // caller gets onRequestFailed and no success report is sent.
            if (nativeAdList.size() == 0) {
                reportFailure(placement, 11040005, "all ads are disliked.", adBean, callback);
                return;
            }
            // data is replaced by the filtered list, so the callback and the reported adCount see
            // only kept ads: 3 loaded with 1 disliked gives adCount 2.
            adSuccessResult.data = nativeAdList;
        } else if (adBean.getSlotIndex() == 5
                && adSuccessResult.data instanceof TorchNativeSplashAd) {
            // A splash result is one ad and is not checked against dislikes.
            TorchNativeSplashAd TorchNativeSplashAd = (TorchNativeSplashAd) adSuccessResult.data;
            adZjsList.add(TorchNativeSplashAd.getINativeAdapter().getTkBean().getTemplateType());
            adResList.put(buildAdResJson(TorchNativeSplashAd.getINativeAdapter().getTkBean()));
        } else if (adBean.getSlotIndex() == 3
                && adSuccessResult.data instanceof RewardAdData) {
            // For reward video the cpm value comes from the ad's getZjs, while the JSON summary
            // uses its adapter's AdInfo.
            RewardAdData rewardAdData = (RewardAdData) adSuccessResult.data;
            adZjsList.add(rewardAdData.ad.getZjs());
            adResList.put(buildAdResJson(rewardAdData.ad.getAdapter().getTkBean()));
        } else if (adBean.getSlotIndex() == 11
                && adSuccessResult.data instanceof List && ((List) adSuccessResult.data).get(0) instanceof TorchSemiNativeAd) {
            // Same filtering as slot 4, but each semi-native ad supplies its AdInfo through getTk
            // and its cpm through getZjs.
            List<TorchSemiNativeAd> list = (List<TorchSemiNativeAd>) adSuccessResult.data;
            List<TorchSemiNativeAd> semiNativeAdList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TorchSemiNativeAd TorchSemiNativeAd = list.get(i);
                AdInfo tkBean = TorchSemiNativeAd.getTk();
                boolean isDisliked = AdStatsReporter.getInstance().isDisliked(
                        tkBean.getContent(), tkBean.getWidth(), tkBean.getAdSpaceId(), tkBean.getRank());
                if (!isDisliked) {
                    semiNativeAdList.add(TorchSemiNativeAd);
                    adZjsList.add(TorchSemiNativeAd.getZjs());
                    adResList.put(buildAdResJson(TorchSemiNativeAd.getTk()));
                }
            }
            if (semiNativeAdList.size() == 0) {
                reportFailure(placement, 11040005, "all ads are disliked.", adBean, callback);
                return;
            }
            adSuccessResult.data = semiNativeAdList;
        } else if (adBean.getSlotIndex() == 14
                && adSuccessResult.data instanceof List && ((List) adSuccessResult.data).get(0) instanceof TorchExpressAd) {
            // Same filtering again for express ads, using getTk and getZjs.
            List<TorchExpressAd> list = (List<TorchExpressAd>) adSuccessResult.data;
            List<TorchExpressAd> nativeAdList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TorchExpressAd TorchExpressAd = list.get(i);
                AdInfo tkBean = TorchExpressAd.getTk();
                boolean isDisliked = AdStatsReporter.getInstance().isDisliked(
                        tkBean.getContent(), tkBean.getWidth(), tkBean.getAdSpaceId(), tkBean.getRank());
                if (!isDisliked) {
                    nativeAdList.add(TorchExpressAd);
                    adZjsList.add(TorchExpressAd.getZjs());
                    adResList.put(buildAdResJson(TorchExpressAd.getTk()));
                }
            }
            if (nativeAdList.size() == 0) {
                reportFailure(placement, 11040005, "all ads are disliked.", adBean, callback);
                return;
            }
            adSuccessResult.data = nativeAdList;
        } else if (adBean.getSlotIndex() == 6
                && adSuccessResult.data instanceof TorchNativeSplashAd) {
            // Slot 6 accepts the same TorchNativeSplashAd type as slot 5 and treats it the same
            // way.
            TorchNativeSplashAd TorchNativeSplashAd = (TorchNativeSplashAd) adSuccessResult.data;
            adZjsList.add(TorchNativeSplashAd.getINativeAdapter().getTkBean().getTemplateType());
            adResList.put(buildAdResJson(TorchNativeSplashAd.getINativeAdapter().getTkBean()));
        }
        // placement.zjsNum limits how many sorted values are averaged. A result of -1 means
        // nothing was usable, for example an empty list, and then placement.zjsFlag becomes the
        // cpm.
        int mAdCpm = averageTopCpm(adZjsList, placement.zjsNum);
        if (mAdCpm == -1) {
            AkLog.debug("TorchAdRequester 无实时cpm 配置cpm: " + placement.zjsFlag);
            mAdCpm = placement.zjsFlag;
        }
        AkLog.debug("TorchAdRequester  cpm: " + mAdCpm);
        JSONObject pAdResRes = null;
        try {
            Object adDatas = adSuccessResult.data;
            pAdResRes = new JSONObject().put("adres", adResList);
            AkLog.debug("TorchAdRequester uploadSuc plid:" + adBean.getPlId() +
                    "   adspaceid:" + adBean.getMediaInfo().getText() + "  adRes:" + pAdResRes);
            // A result that is not a list counts as one ad.
            int adCount = 1;
            if (adDatas instanceof List) {
                adCount = ((List) adDatas).size();
            }
            //上传广告成功日志至服务端
            new AdEventReport(adBean.getAdSpaceId(),
                    adBean.getMediaInfo().getText(), adBean.getMediaInfo().getUrl(),
                    adBean.getPlId(), adBean.getRequestId(),
                    0, adBean.getSlotIndex(), adBean.getExtraArray())
                    .setReportData(adBean.getRequestConfig().getRequestType(),
                            adBean.clampAdNum(100), adCount, 0, 0, "",
                            TimeUtils.currentTimeMillis() - adBean.getStartTime(),
                            adBean.getRequestConfig().getTimeout())
                    .setStatus(0).setAdRes(pAdResRes).send();
        } catch (JSONException e) {
            // A JSONException here only skips the report; callback.onRequestSuccess below still
            // runs with the computed cpm.
            e.printStackTrace();
        }
        callback.onRequestSuccess(placement, adSuccessResult.data, mAdCpm);
    }

    /**
     * Logs the failure and sends a failure AdEventReport carrying the code, the message and the
     * time elapsed since the request's start time. In every case it then forwards the same broker,
     * request, code and message to callback.onRequestFailed.
     */
    static void reportFailure(
            StrategyConfig.SpaceConfig broker, int code, String msg, AdRequest adRequest, AdRequestCallback callback) {
        AkLog.debug("TorchAdRequester onRequestFailed plid:" + adRequest.getPlId() +
                "   adspaceid:" + adRequest.getMediaInfo().getText() +
                "    errCode:" + code + "  errMsg:" + msg);
        AkLog.debug("TorchAdRequester uploadFail " + code);
        // Codes 30030001 through 30030004 skip the server report but still reach the callback.
        if (code != 30030001 && code != 30030004 &&
                code != 30030002 && code != 30030003) {
            //向服务端上报失败
            new AdEventReport(
                    adRequest.getAdSpaceId(),
                    adRequest.getMediaInfo().getText(), adRequest.getMediaInfo().getUrl(),
                    adRequest.getPlId(), adRequest.getRequestId(),
                    0, adRequest.getSlotIndex(), adRequest.getExtraArray())
                    .setReportData(
                            adRequest.getRequestConfig().getRequestType(), adRequest.clampAdNum(100), 0,
                            1, code, msg,
                            TimeUtils.currentTimeMillis() - adRequest.getStartTime(),
                            adRequest.getRequestConfig().getTimeout())
                    .setStatus(0).send();
        }
        callback.onRequestFailed(broker, adRequest, code, msg);
    }

    /**
     * Overload that passes zoneType 0, clickArea 0 and an empty extent.
     */
    public final void requestAd(@NonNull StrategyConfig.SpaceConfig spaceConfig, @NonNull AdRequest adRequest,
                                AdRequestCallback callback, Activity activity,
                                TorchVideoOption option, TorchAdViewListener listener) {
        requestAd(spaceConfig, adRequest, callback, activity, option, listener, 0, 0, "");
    }

    /**
     * All setters below act on the value returned by adRequest.copy(), and listeners and reports
     * use that value. Each of slots 5, 4, 3, 11, 14 and 6 gets its own listener, factory id and
     * argument order. Any other slot index starts no load and never calls callback.
     */
    public final void requestAd(
            @NonNull StrategyConfig.SpaceConfig spaceConfig, @NonNull AdRequest adRequest,
            AdRequestCallback callback, Activity activity,
            TorchVideoOption option, TorchAdViewListener listener,
            int zoneType, int clickArea, String extent) {
        AkLog.debug("TorchAdRequester requestAd plid:" + spaceConfig.plId +
                " ,plSpaceId: " + spaceConfig.plSpaceId +
                " ,displayType: " + adRequest.getSlotIndex());
        AdRequest copyAdRequest = adRequest.copy();
        AdMediaInfo mediaInfo = new AdMediaInfo();
        // Later reports and logs read these values back: getText is logged as the adspaceid, and
        // getUrl is sent in each AdEventReport.
        mediaInfo.setUrl(spaceConfig.appKey);
        mediaInfo.setWidth(spaceConfig.plId);
        mediaInfo.setText(spaceConfig.plSpaceId);
        mediaInfo.setHeight(spaceConfig.adCount);
        copyAdRequest.setMediaInfo(mediaInfo);
        copyAdRequest.setListener(spaceConfig);
        // Both report paths subtract this start time from the current time to get the request
        // duration, so it must be set before dispatch.
        copyAdRequest.setStartTime(TimeUtils.currentTimeMillis());
        if (copyAdRequest.getSlotIndex() == 5) {
            SplashRequestListener adLoadCallback
                    = new SplashRequestListener(this, spaceConfig, copyAdRequest, callback);
            BeanFactory.getInstance().
                    invoke(102010, copyAdRequest, 0, adLoadCallback, zoneType, clickArea, extent);
        } else if (
                copyAdRequest.getSlotIndex() == 4) {
            NativeRequestListener adLoadCallback
                    = new NativeRequestListener(this, spaceConfig, copyAdRequest, callback);
            BeanFactory.getInstance().
                    invoke(102008, copyAdRequest, adLoadCallback, zoneType, clickArea, extent);
        } else if (copyAdRequest.getSlotIndex() == 3) {
            VideoRequestListener adLoadCallback
                    = new VideoRequestListener(this, spaceConfig, copyAdRequest, callback);
            BeanFactory.getInstance().
                    invoke(102017, copyAdRequest, activity, adLoadCallback, zoneType, clickArea, extent);
        } else if (copyAdRequest.getSlotIndex() == 11) {
            SemiNativeRequestListener adLoadCallback
                    = new SemiNativeRequestListener(this, spaceConfig, copyAdRequest, callback);
            BeanFactory.getInstance().
                    invoke(102019, activity, copyAdRequest, adLoadCallback, option, zoneType, clickArea, extent);
        } else if (copyAdRequest.getSlotIndex() == 14) {
            ExpressRequestListener adLoadCallback
                    = new ExpressRequestListener(this, spaceConfig, copyAdRequest, callback);
            BeanFactory.getInstance().
                    invoke(102018, activity, copyAdRequest, adLoadCallback, zoneType, clickArea, extent);
        } else if (copyAdRequest.getSlotIndex() == 6) {
            RenderSplashRequestListener adLoadCallback
                    = new RenderSplashRequestListener(this, spaceConfig, copyAdRequest, callback);
            // Only slot 6 takes the loader returned by invoke and calls request() on it; the other
            // branches call nothing on the invoke result.
            AdLoader request = (AdLoader) BeanFactory.getInstance().
                    invoke(102009, copyAdRequest, activity, adLoadCallback, listener, zoneType, clickArea, extent);
            request.request();
        }
    }
}
