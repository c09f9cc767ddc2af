/*
 * Turns integer action codes into ad work: building an ad bean from JSON, starting a platform init
 * task in the background, and creating request adapters for feed, native, splash, reward video,
 * express and semi-native ads. Each action reads its arguments from params by position, and the
 * order differs between actions, so callers must match the exact layout used for that action. For
 * most load actions the adapter is picked by the request's platform id and started with request(),
 * and a platform with no adapter is reported to the callback with code 1104002. Splash adapters
 * are instead returned unstarted, and the feed action is the only load action that returns its
 * loader.
 */
package com.ak.torch.bridge;

import android.app.Activity;

import com.ak.core.thread.TaskDispatcher;
import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.core.request2.AdLoader2;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.plak.adapter.req.PlakExpressRequestAdapter;
import com.ak.torch.plak.adapter.req.PlakFeedRequestAdapter;
import com.ak.torch.plak.adapter.req.PlakNativeRequestAdapter;
import com.ak.torch.plak.adapter.req.PlakRenderSplashRequestAdapter;
import com.ak.torch.plak.adapter.req.PlakRewardVideoRequestAdapter;
import com.ak.torch.plak.adapter.req.PlakSemiNativeRequestAdapter;
import com.ak.torch.plak.bean.PlakAdBean;
import com.ak.torch.plgdtapi.adapter.req.GdtApiExpressRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiFeedRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiNativeRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiSemiNativeRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiSplashRequestAdapter;
import com.ak.torch.plgdtapi.bean.GdtAdBean;
import com.ak.torch.plcsjsdk.adapter.req.CSJExpressRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJSemiNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GDTSdkExpressRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRenderSplashRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRewardVideoRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;

import org.json.JSONObject;

/**
 * 功能描述 : 广告请求桥
 */
public class AdRequestBridge implements BridgeObject {
    /**
     * Read without the lock on the fast path, so it is volatile to keep another thread from seeing
     * a partly constructed instance.
     */
    private static volatile AdRequestBridge instance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private AdRequestBridge() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AdRequestBridge getInstance() {
        if (instance == null) {
            synchronized (AdRequestBridge.class) {
                if (instance == null) {
                    instance = new AdRequestBridge();
                }
            }
        }

        return instance;
    }

    /**
     * No cast or length is checked and nothing is caught, so a missing argument, a wrong type, or
     * a null where an int is unboxed throws straight to the caller. Actions not listed return
     * null.
     */
    @Override
    public Object invoke(int action, Object... params) {
        Object result = null;
        switch (action) {
            // Bean creation: params[0] is the load type and params[1] the JSON, and the result is
            // null when the type is unsupported or its module is not loaded.
            case 102007:
                int adLoadType = (int) params[0];
                JSONObject bean = (JSONObject) params[1];
                result = createAdBean(adLoadType, bean);
                break;
            // Here the key comes from params[1] and the type from params[0]. Only types 9 and 4
            // start an init task, each only when its module is loaded. The task runs through
            // TaskDispatcher, so this action returns null without waiting for init to finish.
            case 102013:
                String key = (String) params[1];
                int adLoadTypeInner = (int) params[0];

                switch (adLoadTypeInner) {
                    case 9:
                        if (ModuleLoader.isTtLoaded()) {
                            TaskDispatcher.execute(
                                    new CsjInitTask(key));
                        }
                        break;
                    case 4:
                        if (ModuleLoader.isOppoLoaded()) {
                            TaskDispatcher.execute(
                                    new OppoInitTask(key));
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Feed load: params are request, load type, callback, canvas width, canvas height and
            // server ext, in that order.
            case 102010:
                AdRequest adRequestv2 = (AdRequest) params[0];
                int type = (int) params[1];
                AdLoadCallback callbackv2 = (AdLoadCallback) params[2];
                int canvasWidthv2 = (int) params[3];
                int canvasHeightv2 = (int) params[4];
                String serverExt = (String) params[5];
                AdLoader2 adLoader2 = null;
                // The platform id selects the ad source; the same numbers choose the adapters in
                // every case below.
                switch (adRequestv2.getPlId()) {
                    case 2:
                        // For platform 2 a load type of 1 builds nothing and ends in the failure
                        // below; for example, plId 2 with type 1 calls onRequestFailed(1104002,
                        // ...).
                        if (type != 1) {
                            adLoader2 =
                                    new GdtApiFeedRequestAdapter(
                                            adRequestv2, callbackv2);
                        }

                        break;
                    case 1:
                        // Only this adapter takes the load type, canvas size and server ext; the
                        // platform 2 adapter uses just the request and callback.
                        adLoader2 =
                                new PlakFeedRequestAdapter(
                                        adRequestv2,
                                        type,
                                        callbackv2,
                                        canvasWidthv2,
                                        canvasHeightv2,
                                        serverExt);
                        break;
                    default:
                        break;
                }

                // The loader is started before it is returned, so the caller gets one whose
                // request is already under way.
                if (null != adLoader2) {
                    adLoader2.request();
                    result = adLoader2;
                } else {
                    callbackv2.onRequestFailed(1104002, "not support the ad type.");
                }
                break;
            // Native load: there is no load type here, so the callback sits at params[1], and
            // width, height and server ext sit at params[2] to params[4].
            case 102008:
                AdRequest adRequest = (AdRequest) params[0];
                AdLoadCallback callback = (AdLoadCallback) params[1];
                int canvasWidth = (int) params[2];
                int canvasHeight = (int) params[3];
                String serverExtInner = (String) params[4];
                AdLoader adLoader = null;
                // Platforms 2, 6, 1 and 9 are handled; any other id leaves adLoader null.
                switch (adRequest.getPlId()) {
                    case 2:
                        adLoader = new GdtApiNativeRequestAdapter(adRequest, callback);
                        break;
                    case 6:
                        adLoader = new GdtSdkNativeRequestAdapter(adRequest, callback);
                        break;
                    case 1:
                        adLoader = new PlakNativeRequestAdapter(
                                adRequest,
                                callback,
                                canvasWidth,
                                canvasHeight, serverExtInner);
                        break;
                    case 9:
                        adLoader = new CSJNativeRequestAdapter(adRequest, callback);
                        break;
                    default:
                        break;
                }

                // result is left null for native loads, so the outcome reaches the caller only
                // through the callback.
                if (null != adLoader) {
                    adLoader.request();
                } else {
                    callback.onRequestFailed(1104002, "not support the ad type.");
                }
                break;
            // Splash: each adapter is returned directly without request(), so the caller must
            // start it. An unknown platform returns null without calling the callback. Platforms
            // 6, 9 and 4 read plSpaceId (and platform 4 also appKey) from request.getListener(),
            // so that listener must be set.
            case 102009:
                AdRequest request = (AdRequest) params[0];
                Activity activity = (Activity) params[1];
                AdLoadCallback adLoadCallback = (AdLoadCallback) params[2];
                TorchAdViewListener torchAdViewListener = (TorchAdViewListener) params[3];
                int canvasWidthSplash = (int) params[4];
                int canvasHeightSplash = (int) params[5];
                String serverExtSplash = (String) params[6];
                switch (request.getPlId()) {
                    case 6:
                        return new GdtSdkRenderSplashRequestAdapter(
                                request,
                                activity,
                                request.getListener().plSpaceId,
                                adLoadCallback,
                                torchAdViewListener);
                    case 2:
                        return new GdtApiSplashRequestAdapter(request, adLoadCallback);
                    case 1:
                        return new PlakRenderSplashRequestAdapter(
                                request, adLoadCallback, canvasWidthSplash, canvasHeightSplash, serverExtSplash);
                    case 9:
                        return new CSJRenderSplashRequestAdapter(
                                request, activity, request.getListener().plSpaceId, adLoadCallback, torchAdViewListener);
                    case 4:
                        return new OppoSplashRequestAdapter(request,
                                activity, request.getListener().appKey, request.getListener().plSpaceId, adLoadCallback, torchAdViewListener);
                    default:
                        return null;
                }
            // Reward video: the braces scope the locals. Params are request, activity, callback,
            // width, height and server ext, and only the platform 1 adapter uses the last three.
            case 102017: {
                AdRequest rewardRequst = (AdRequest) params[0];
                Activity rewardActivity = (Activity) params[1];
                AdLoadCallback rewardCallBack = (AdLoadCallback) params[2];
                int canvasWidthReward = (int) params[3];
                int canvasHeightReward = (int) params[4];
                String serverExtReward = (String) params[5];

                AdLoader rewardLoader = null;
                // There is no default branch, so any other platform id leaves rewardLoader null
                // and takes the failure callback.
                switch (rewardRequst.getPlId()) {
                    case 2:
                        rewardLoader =
                                new GdtApiRewardVideoRequestAdapter(
                                        rewardRequst,
                                        rewardActivity,
                                        rewardCallBack);
                        break;
                    case 6:
                        rewardLoader =
                                new GdtSdkRewardVideoRequestAdapter(
                                        rewardRequst,
                                        rewardActivity,
                                        rewardCallBack);
                        break;
                    case 1:
                        rewardLoader =
                                new PlakRewardVideoRequestAdapter(
                                        rewardRequst,
                                        rewardActivity,
                                        rewardCallBack,
                                        canvasWidthReward,
                                        canvasHeightReward,
                                        serverExtReward);
                        break;
                    case 9:
                        rewardLoader =
                                new CSJRewardVideoRequestAdapter(
                                        rewardRequst, rewardActivity, rewardCallBack);
                        break;
                }

                // As with native, result stays null here, and the started loader is not returned.
                if (null != rewardLoader) {
                    rewardLoader.request();
                } else {
                    rewardCallBack.onRequestFailed(1104002, "not support the ad type.");
                }
            }
            break;
            // Express: unlike reward video, the activity comes first at params[0] and the request
            // second.
            case 102018: {
                Activity expressActivity = (Activity) params[0];
                AdRequest expressRequest = (AdRequest) params[1];
                AdLoadCallback expressCallBack = (AdLoadCallback) params[2];
                int widthExpress = (int) params[3];
                int heightExpress = (int) params[4];
                String serverExtExpress = (String) params[5];

                AdLoader loader = null;
                switch (expressRequest.getPlId()) {
                    case 9:
                        loader = new CSJExpressRequestAdapter(
                                expressActivity, expressRequest, expressCallBack);
                        break;
                    case 1:
                        loader = new PlakExpressRequestAdapter(expressActivity,
                                expressRequest, expressCallBack, widthExpress, heightExpress, serverExtExpress);
                        break;
                    case 6:
                        loader = new GDTSdkExpressRequestAdapter(expressActivity, expressRequest, expressCallBack);
                        break;
                    case 2:
                        loader = new GdtApiExpressRequestAdapter(expressActivity, expressRequest, expressCallBack);
                        break;
                }

                if (null != loader) {
                    loader.request();
                } else {
                    expressCallBack.onRequestFailed(1104002, "not support the ad type.");
                }

            }
            break;
            // Semi-native uses the same leading order as express. A TorchVideoOption at params[3]
            // shifts width, height and server ext to params[4] to params[6], and every adapter
            // here receives that option.
            case 102019: {
                Activity semiActivity = (Activity) params[0];
                AdRequest semiRequest = (AdRequest) params[1];
                AdLoadCallback semiCallback = (AdLoadCallback) params[2];
                TorchVideoOption videoOption = (TorchVideoOption) params[3];
                int widthSemi = (int) params[4];
                int heightSemi = (int) params[5];
                String serverExtSemi = (String) params[6];

                AdLoader semiLoader = null;
                switch (semiRequest.getPlId()) {
                    case 9:
                        semiLoader = new CSJSemiNativeRequestAdapter(
                                semiActivity, semiRequest, semiCallback, videoOption);
                        break;
                    case 1:
                        semiLoader = new PlakSemiNativeRequestAdapter(semiActivity,
                                semiRequest, semiCallback, videoOption, widthSemi, heightSemi, serverExtSemi);
                        break;
                    case 6:
                        semiLoader = new GdtSdkSemiNativeRequestAdapter(semiActivity, semiRequest, semiCallback, videoOption);
                        break;
                    case 2:
                        semiLoader = new GdtApiSemiNativeRequestAdapter(semiActivity, semiRequest, semiCallback, videoOption);
                        break;
                }

                if (null != semiLoader) {
                    semiLoader.request();
                } else {
                    semiCallback.onRequestFailed(1104002, "not support the ad type.");
                }

            }
            break;

            default:
                break;
        }
        return result;
    }

    /**
     * Builds a PlakAdBean for type 1 when isType1Loaded, or a GdtAdBean for type 2 when
     * isType4Loaded; any other type gives null. Each constructor runs inside a catch of Throwable,
     * so any failure, errors included, is logged and null is returned instead of thrown.
     */
    private static AbstractAdBean createAdBean(int type, JSONObject jsonObject) {
        AbstractAdBean bean = null;
        switch (type) {
            case 1:
                try {
                    if (ModuleLoader.isType1Loaded()) {
                        bean = new PlakAdBean(jsonObject);
                    }
                } catch (Throwable throwable) {
                    AkLog.logThrowable(throwable);
                }
                break;
            case 2:
                try {
                    if (ModuleLoader.isType4Loaded()) {
                        bean = new GdtAdBean(jsonObject);
                    }
                } catch (Throwable e) {
                    AkLog.logThrowable(e);
                }
                break;
            default:
                break;
        }
        return bean;
    }
}
