/*
 * Implements AdLoader on top of an ad SDK that it reaches only by reflection. init resolves the
 * SDK classes from names passed through decode, caches Class and Method handles in public fields,
 * and then initializes the SDK with the vendor app id. Each load method builds a KeepClassMembers
 * listener and wraps it in a dynamic proxy of the SDK listener interface through
 * ListenerInvocationHandler. It then constructs the SDK ad object and starts loading, and the
 * SDK's callbacks drive the app callbacks. init must run before any load call, because every other
 * method reads the cached handles and mainHandler.
 */
package ad.adapter;

import ad.image.ImageLoader;
import ad.model.AdPolicy;
import ad.util.ActivityUtil;
import ad.util.IdGenerator;
import ad.util.ListenerInvocationHandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.a.AdSdk;
import com.lordara.a.KeepClassMembers;
import com.lordara.a.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GdtAdapter implements AdLoader {

    /**
     * Handles cached by init and read by the load methods here and by DrawVideoAdWrapper,
     * DrawAdEventListener, DrawVideoLoadListener and VideoPlaybackListener; they are public so
     * those classes can invoke them directly.
     */
    public Class<?> globalSettingsClass;
    public Method setMultiProcessMethod;
    public Class<?> sdkManagerClass;
    public Method getInstanceMethod;
    public Method initWithMethod;
    public Class<?> adErrorClass;
    /**
     * Read on the SDK error object that each listener's error callback receives, for every ad
     * type.
     */
    public Method errorCodeMethod;
    public Method errorMsgMethod;
    public Class<?> splashAdClass;
    public Class<?> splashAdListenerClass;
    public Method fetchAndShowInMethod;
    public Class<?> rewardVideoAdClass;
    public Class<?> rewardVideoAdListenerClass;
    public Method showAdMethod;
    public Method loadRewardAdMethod;
    public Class<?> bannerAdClass;
    public Class<?> bannerAdListenerClass;
    public Method setRefreshMethod;
    public Method bannerDestroyMethod;
    public Method bannerLoadAdMethod;
    public Class<?> videoOptionClass;
    /**
     * Builder for the video option; loadNativeAd, loadInterstitial and DrawVideoAdWrapper.render
     * each create a fresh builder and call build on it.
     */
    public Class<?> videoOptionBuilderClass;
    public Method setAutoPlayPolicyMethod;
    public Method muteAutoPlayMethod;
    public Method setAutoPlayMutedMethod;
    public Method needCoverImageMethod;
    public Method needProgressBarMethod;
    public Method enableDetailPageMethod;
    public Method enableUserControlMethod;
    public Method buildMethod;
    public Class<?> nativeUnifiedAdClass;
    public Class<?> nativeExpressAdViewClass;
    public Class<?> adSizeClass;
    public Class<?> adListenerClass;
    public Method videoPlayPolicyMethod;
    public Method loadAdMethod;
    public Method setVideoOptionMethod;
    public Method renderMethod;
    public Method destroyMethod;
    public Class<?> expressAdClass;
    public Class<?> expressAdListenerClass;
    public Method showMethod;
    public Method expressDestroyMethod;
    public Method expressVideoPlayPolicyMethod;
    public Method expressLoadAdMethod;
    public Method expressVideoOptionMethod;
    public Class<?> mediaViewClass;
    public Class<?> interstitialAdClass;
    public Class<?> interstitialAdListenerClass;
    public Class<?> nativeAdEventListenerClass;
    public Class<?> mediaViewContainerClass;
    public Class<?> nativeAdDataClass;
    public Class<?> nativeAdViewBinderClass;
    public Method interstitialVideoPlayPolicyMethod;
    public Method interstitialContainerRenderMethod;
    public Method interstitialLoadDataMethod;
    /**
     * Getters and controls on a single native ad data object, used by bindAdView,
     * updateDownloadButton and the draw-video classes.
     */
    public Method adPatternTypeMethod;
    public Method setNativeAdEventListenerMethod;
    public Method bindMediaViewMethod;
    public Method startVideoMethod;
    public Method stopVideoMethod;
    public Method resumeVideoMethod;
    public Method pauseVideoMethod;
    public Method destroyDataMethod;
    public Method isAppAdMethod;
    public Method appStatusMethod;
    public Method progressMethod;
    public Method iconUrlMethod;
    public Method imgUrlMethod;
    public Method titleMethod;
    public Method descMethod;
    public Method bindAdToViewMethod;
    /**
     * Created at the end of init with the no-argument constructor, which binds it to the Looper of
     * the calling thread and throws if that thread has none.
     */
    public Handler mainHandler;

    @Override
    public boolean isSupported() {
        // Returns false unconditionally, independent of whether init succeeded.
        return false;
    }

    @Override
    public void init(final Context context, AdPolicy.VendorConfig vendorConfig, boolean isMultiProcess, boolean isTest) {
        try {
            // Assignment runs in order inside one try block, so the first missing class or method
            // stops resolution and leaves every later field null.
            globalSettingsClass = Class.forName(decode(";/1p--p9p=:+p;87pQ)2*5N,/;9++X2=7"));
            setMultiProcessMethod = globalSettingsClass.getMethod("setMultiProcess", boolean.class);
            sdkManagerClass = Class.forName(decode(";/1p--p9p;/11p1=0=79,+pWZJ]ZQ=0=79,"));
            getInstanceMethod = sdkManagerClass.getMethod("getInstance");
            initWithMethod = sdkManagerClass.getMethod("initWith", Context.class, String.class);
            adErrorClass = Class.forName(decode(";/1p--p9p;/11p)*52p]:Y,,/,"));
            errorCodeMethod = adErrorClass.getMethod("getErrorCode");
            errorMsgMethod = adErrorClass.getMethod("getErrorMsg");
            splashAdClass = Class.forName(decode(";/1p--p9p=:+p+.2=+6pK.2=+6]Z"));
            splashAdListenerClass = Class.forName(decode(";/1p--p9p=:+p+.2=+6pK.2=+6]ZR5+*909,"));
            fetchAndShowInMethod = splashAdClass.getMethod("fetchAndShowIn", ViewGroup.class);
            rewardVideoAdClass = Class.forName(decode(";/1p--p9p=:+p,9'=,:(5:9/pL9'=,:H5:9/]Z"));
            rewardVideoAdListenerClass = Class.forName(decode(";/1p--p9p=:+p,9'=,:(5:9/pL9'=,:H5:9/]ZR5+*909,"));
            showAdMethod = rewardVideoAdClass.getMethod("showAD");
            loadRewardAdMethod = rewardVideoAdClass.getMethod("loadAD");
            bannerAdClass = Class.forName(decode(";/1p--p9p=:+p<=009,lpI05859:\\=009,H59'"));
            bannerAdListenerClass = Class.forName(decode(";/1p--p9p=:+p<=009,lpI05859:\\=009,]ZR5+*909,"));
            setRefreshMethod = bannerAdClass.getMethod("setRefresh", int.class);
            bannerDestroyMethod = bannerAdClass.getMethod("destroy");
            bannerLoadAdMethod = bannerAdClass.getMethod("loadAD");
            videoOptionClass = Class.forName(decode(";/1p--p9p=:+p;87pH5:9/O.*5/0"));
            videoOptionBuilderClass = Class.forName(decode(";/1p--p9p=:+p;87pH5:9/O.*5/0z\\)52:9,"));
            setAutoPlayPolicyMethod = videoOptionBuilderClass.getMethod("setAutoPlayPolicy", int.class);
            // muteAutoPlayMethod and setAutoPlayMutedMethod look up the same setAutoPlayMuted
            // method, so the two fields hold equivalent handles.
            muteAutoPlayMethod = videoOptionBuilderClass.getMethod("setAutoPlayMuted", boolean.class);
            setAutoPlayMutedMethod = videoOptionBuilderClass.getMethod("setAutoPlayMuted", boolean.class);
            needCoverImageMethod = videoOptionBuilderClass.getMethod("setNeedCoverImage", boolean.class);
            needProgressBarMethod = videoOptionBuilderClass.getMethod("setNeedProgressBar", boolean.class);
            enableDetailPageMethod = videoOptionBuilderClass.getMethod("setEnableDetailPage", boolean.class);
            enableUserControlMethod = videoOptionBuilderClass.getMethod("setEnableUserControl", boolean.class);
            buildMethod = videoOptionBuilderClass.getMethod("build");
            nativeUnifiedAdClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9Y&.,9++]Z"));
            nativeExpressAdViewClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9Y&.,9++]ZH59'"));
            adSizeClass = Class.forName(decode(";/1p--p9p=:+p0=*5(p]ZK5$9"));
            adListenerClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9Y&.,9++]ZzP=*5(9Y&.,9++]ZR5+*909,"));
            videoPlayPolicyMethod = nativeUnifiedAdClass.getMethod("setVideoPlayPolicy", int.class);
            loadAdMethod = nativeUnifiedAdClass.getMethod("loadAD", int.class);
            // videoOptionClass must already be loaded here because it is a parameter type of this
            // lookup.
            setVideoOptionMethod = nativeUnifiedAdClass.getMethod("setVideoOption", videoOptionClass);
            renderMethod = nativeExpressAdViewClass.getMethod("render");
            destroyMethod = nativeExpressAdViewClass.getMethod("destroy");
            expressAdClass = Class.forName(decode(";/1p--p9p=:+p50*9,+*5*5=2lpI05859:U0*9,+*5*5=2]Z"));
            expressAdListenerClass = Class.forName(decode(";/1p--p9p=:+p50*9,+*5*5=2lpI05859:U0*9,+*5*5=2]ZR5+*909,"));
            showMethod = expressAdClass.getMethod("show");
            expressDestroyMethod = expressAdClass.getMethod("destroy");
            expressVideoPlayPolicyMethod = expressAdClass.getMethod("setVideoPlayPolicy", int.class);
            expressLoadAdMethod = expressAdClass.getMethod("loadAD");
            expressVideoOptionMethod = expressAdClass.getMethod("setVideoOption", videoOptionClass);
            mediaViewClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pQ9:5=H59'"));
            interstitialAdClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9I05859:]Z"));
            interstitialAdListenerClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9]ZI05859:R5+*909,"));
            nativeAdEventListenerClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9]ZY(90*R5+*909,"));
            mediaViewContainerClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9]ZQ9:5=R5+*909,"));
            nativeAdDataClass = Class.forName(decode(";/1p--p9p=:+p0=*5(pP=*5(9I05859:]ZZ=*="));
            nativeAdViewBinderClass = Class.forName(decode(";/1p--p9p=:+p0=*5(p'5:79*pP=*5(9]:[/0*=509,"));
            interstitialVideoPlayPolicyMethod = interstitialAdClass.getMethod("setVideoPlayPolicy", int.class);
            interstitialContainerRenderMethod = interstitialAdClass.getMethod("setVideoADContainerRender", int.class);
            interstitialLoadDataMethod = interstitialAdClass.getMethod("loadData", int.class);
            adPatternTypeMethod = nativeAdDataClass.getMethod("getAdPatternType");
            setNativeAdEventListenerMethod = nativeAdDataClass.getMethod("setNativeAdEventListener", nativeAdEventListenerClass);
            // This lookup needs mediaViewClass, videoOptionClass and mediaViewContainerClass, all
            // loaded above, which fixes the order of these statements.
            bindMediaViewMethod = nativeAdDataClass.getMethod("bindMediaView", mediaViewClass, videoOptionClass, mediaViewContainerClass);
            startVideoMethod = nativeAdDataClass.getMethod("startVideo");
            stopVideoMethod = nativeAdDataClass.getMethod("stopVideo");
            resumeVideoMethod = nativeAdDataClass.getMethod("resumeVideo");
            pauseVideoMethod = nativeAdDataClass.getMethod("pauseVideo");
            destroyDataMethod = nativeAdDataClass.getMethod("destroy");
            isAppAdMethod = nativeAdDataClass.getMethod("isAppAd");
            appStatusMethod = nativeAdDataClass.getMethod("getAppStatus");
            progressMethod = nativeAdDataClass.getMethod("getProgress");
            iconUrlMethod = nativeAdDataClass.getMethod("getIconUrl");
            imgUrlMethod = nativeAdDataClass.getMethod("getImgUrl");
            titleMethod = nativeAdDataClass.getMethod("getTitle");
            descMethod = nativeAdDataClass.getMethod("getDesc");
            // Declared with FrameLayout.LayoutParams and List parameters; bindAdView passes null
            // for the layout params and its list of clickable views.
            bindAdToViewMethod = nativeAdDataClass.getMethod("bindAdToView", Context.class, nativeAdViewBinderClass, FrameLayout.LayoutParams.class, List.class);

            // Static methods are invoked with a null receiver. Multi-process mode is set before
            // the SDK manager is fetched and initialized with the application context and the
            // vendor app id.
            setMultiProcessMethod.invoke(null, isMultiProcess);
            Object sdkManager = getInstanceMethod.invoke(null);
            initWithMethod.invoke(sdkManager, context.getApplicationContext(), vendorConfig.getAppId());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Runs even when resolution above fails, so mainHandler is always set; a failed init shows
        // only as printed stack traces and null handles.
        mainHandler = new Handler();
    }

    @Override
    public void loadRewardVideo(final Activity context, AdPolicy.AdRequest adRequest, final boolean cached, final boolean[] cancel, final RewardCallback listener) {
        try {
            // Single-element array so the anonymous listener can reach the ad object that is
            // created after it.
            final Object[] adReference = {null};
            KeepClassMembers rewardVideoAdListener = new KeepClassMembers() {

                public void onADLoad() {
                    // cancel[0] is read when the callback fires, so a caller can set it after the
                    // request to suppress readiness reports and showing.
                    if (!cancel[0]) {
                        listener.onAdReady();
                        // Shows only when ActivityUtil.isActive accepts the activity. Otherwise the ad
                        // stays loaded but hidden.
                        if (!cached && ActivityUtil.isActive(context)) {
                            try {
                                showAdMethod.invoke(adReference[0]);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // With cached true the ad is shown here, once the video has cached, rather than at
                // onADLoad. With cached false this only reports video readiness.
                public void onVideoCached() {
                    if (!cancel[0]) {
                        listener.onVideoReady();
                        if (cached && ActivityUtil.isActive(context)) {
                            try {
                                showAdMethod.invoke(adReference[0]);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // These callbacks forward without checking cancel, so show, reward, click,
                // completion and close still reach the listener after cancellation.
                public void onADShow() {
                    listener.onAdShow();
                }

                public void onADExpose() {

                }

                public void onReward() {
                    listener.onReward();
                }

                public void onADClick() {
                    listener.onAdClick();
                }

                public void onVideoComplete() {
                    listener.onVideoComplete();
                }

                public void onADClose() {
                    listener.onAdClose();
                }

                // The SDK error object arrives as Object and is read through errorCodeMethod and
                // errorMsgMethod.
                public void onError(Object param) {
                    try {
                        int errorCode = (int) errorCodeMethod.invoke(param);
                        String errorMsg = (String) errorMsgMethod.invoke(param);
                        listener.onError(errorCode, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };

            // onError is registered with an Object parameter because the listener method declares
            // its SDK error argument as Object.
            Map<String,Class<?>[]> argsMap = new HashMap<>(1);
            argsMap.put("onError", new Class[]{Object.class});
            ClassLoader loader = rewardVideoAdListener.getClass().getClassLoader();
            Class<?> adListenerClass = rewardVideoAdListenerClass;
            ListenerInvocationHandler adListenerHandler = new ListenerInvocationHandler(rewardVideoAdListener, argsMap);
            Object adListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {adListenerClass}, adListenerHandler);
            // The listener proxy is a constructor argument, so it has to exist first.
            // adReference[0] is set before loadRewardAdMethod runs, so callbacks triggered by
            // loading find the ad there.
            adReference[0] = rewardVideoAdClass.getConstructor(Context.class, String.class, rewardVideoAdListenerClass)
                    .newInstance(context, adRequest.getUnitId(), adListenerProxy);
            loadRewardAdMethod.invoke(adReference[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment createFragment(final Activity context, AdPolicy.AdRequest adRequest, final FragmentAdListener listener) {
        return null;
    }

    @Override
    public void loadBanner(final Activity context, AdPolicy.AdRequest adRequest, final ViewGroup container, float wPx, float hPx, final BannerCallback listener) {
        try {
            // Holds the banner view once it is constructed; the BannerAd handed to the callback
            // reads it only when destroy or setRefreshInterval is called.
            final Object[] viewHolder = {null};
            KeepClassMembers bannerAdListener = new KeepClassMembers() {
                // Each receive callback delivers a new BannerAd wrapper, and all of them share the
                // same underlying banner.
                public void onADReceive() {
                    listener.onBannerReady(new AdSdk.BannerAd() {

                        @Override
                        public void destroy() {
                            // The container is cleared only while the activity is still active,
                            // but the SDK banner is destroyed in either case.
                            if (ActivityUtil.isActive(context)) {
                                container.removeAllViews();
                            }
                            try {
                                bannerDestroyMethod.invoke(viewHolder[0]);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void setRefreshInterval(int interval) {
                            try {
                                // The interval goes to the SDK's setRefresh unchanged.
                                setRefreshMethod.invoke(viewHolder[0], interval);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                public void onADExposure() {
                    listener.onAdShow();
                }

                public void onADClicked() {
                    listener.onAdClick();
                }

                public void onADLeftApplication() {

                }

                public void onADOpenOverlay() {

                }

                public void onADCloseOverlay() {

                }

                public void onADClosed() {
                    listener.onAdClose();
                }

                public void onNoAD(Object param) {
                    try {
                        int errorCode = (int) errorCodeMethod.invoke(param);
                        String errorMsg = (String) errorMsgMethod.invoke(param);
                        listener.onError(errorCode, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };
            Map<String,Class<?>[]> argsMap = new HashMap<>(1);
            // Only onNoAD takes an argument in this listener, so it is the single entry.
            argsMap.put("onNoAD", new Class[]{Object.class});
            ClassLoader loader = bannerAdListener.getClass().getClassLoader();
            Class<?> adListenerClass = bannerAdListenerClass;
            ListenerInvocationHandler adListenerHandler = new ListenerInvocationHandler(bannerAdListener, argsMap);
            Object adListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {adListenerClass}, adListenerHandler);
            // The constructor takes an Activity, and the result is cast to View and placed in the
            // container after its old children are cleared. Loading starts only once the banner is
            // attached.
            viewHolder[0] = bannerAdClass.getConstructor(Activity.class, String.class, bannerAdListenerClass)
                    .newInstance(context, adRequest.getUnitId(), adListenerProxy);
            container.removeAllViews();
            container.addView((View) viewHolder[0]);
            bannerLoadAdMethod.invoke(viewHolder[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSplash(Activity context, AdPolicy.AdRequest adRequest, final ViewGroup container, int fetchDelay, final SplashCallback listener) {
        try {
            KeepClassMembers splashAdListener = new KeepClassMembers() {
                // Presenting the splash counts as shown; exposure, ticks and the loaded time are
                // accepted and ignored.
                public void onADPresent() {
                    listener.onAdShow();
                }

                public void onADExposure() {

                }

                public void onADClicked() {
                    listener.onAdClick();
                }

                public void onADTick(long millisUntilFinished) {

                }

                // Dismissal of the splash maps to onAdClose.
                public void onADDismissed() {
                    listener.onAdClose();
                }

                public void onNoAD(Object o) {
                    try {
                        int errorCode = (int) errorCodeMethod.invoke(o);
                        String errorMsg = (String) errorMsgMethod.invoke(o);
                        listener.onError(errorCode, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                public void onADLoaded(long l) {

                }
            };
            Map<String,Class<?>[]> argsMap = new HashMap<>(1);
            argsMap.put("onNoAD", new Class[]{Object.class});
            ClassLoader loader = splashAdListener.getClass().getClassLoader();
            Class<?> adListenerClass = splashAdListenerClass;
            ListenerInvocationHandler adListenerHandler = new ListenerInvocationHandler(splashAdListener, argsMap);
            Object adListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {adListenerClass}, adListenerHandler);
            // fetchDelay goes to the constructor. fetchAndShowIn then loads and shows into the
            // container in one call, and no reference to the splash object is kept.
            Object splashAd = splashAdClass.getConstructor(Activity.class, String.class, splashAdListenerClass, int.class)
                    .newInstance(context, adRequest.getUnitId(), adListenerProxy, fetchDelay);
            fetchAndShowInMethod.invoke(splashAd, container);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeAd(Activity context, AdPolicy.AdRequest adRequest, float wPx, int count, final NativeCallback listener) {
        try {
            KeepClassMembers nativeAdListener = new KeepClassMembers() {

                // Maps each SDK ad object to the id handed out for it, so per-ad callbacks can
                // report the right id. An object missing from the map yields a null id.
                public Map<Object,String> ids = new HashMap<>();

                public void onADLoaded(List list) {
                    if (list != null && !list.isEmpty()) {
                        final List<AdSdk.NativeExpressAd> adList = new ArrayList<>(list.size());
                        for (final Object nativeAd : list) {
                            // The id is stored before the list is delivered, so callbacks for
                            // these objects after onAdLoad find it.
                            final String id = IdGenerator.newId();
                            ids.put(nativeAd, id);
                            adList.add(new AdSdk.NativeExpressAd() {
                                @Override
                                public String getId() {
                                    return id;
                                }

                                @Override
                                public void render(ViewGroup container) {
                                    // A view can have only one parent, so the ad view is detached
                                    // from any earlier container first; this lets render move the
                                    // same ad between containers.
                                    if (((View) nativeAd).getParent() != null) {
                                        ((ViewGroup) ((View) nativeAd).getParent()).removeView((View) nativeAd);
                                    }
                                    container.removeAllViews();
                                    container.addView((View) nativeAd);
                                    try {
                                        // The SDK render call happens after the view is attached
                                        // to the container.
                                        renderMethod.invoke(nativeAd);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void destroy() {
                                    try {
                                        destroyMethod.invoke(nativeAd);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        listener.onAdLoad(adList);
                    } else {
                        listener.onError(null, -20000, "没有广告");
                    }
                }

                public void onRenderSuccess(Object o) {

                }

                public void onRenderFail(Object o) {
                    // Render failures use code -20001 and carry the failed ad's id when the map
                    // knows it.
                    String id = ids.get(o);
                    listener.onError(id, -20001, "广告渲染失败");
                }

                public void onADExposure(Object nativeAd) {
                    String id = ids.get(nativeAd);
                    listener.onAdShow(id);
                }

                public void onADClicked(Object nativeAd) {
                    String id = ids.get(nativeAd);
                    listener.onAdClick(id);
                }

                public void onADClosed(Object nativeAd) {
                    String id = ids.get(nativeAd);
                    listener.onAdClose(id);
                }

                public void onADLeftApplication(Object o) {

                }

                public void onADOpenOverlay(Object o) {

                }

                public void onADCloseOverlay(Object o) {

                }

                public void onNoAD(Object param) {
                    try {
                        int errorCode = (int) errorCodeMethod.invoke(param);
                        String errorMsg = (String) errorMsgMethod.invoke(param);
                        listener.onError(null, errorCode, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The ad size is full parent width and content height.
            Object adSize = adSizeClass.getConstructor(int.class, int.class).newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each callback with an argument is listed with an Object parameter, matching the
            // listener's declarations. onADLoaded is left out because its argument is a List.
            Map<String,Class<?>[]> argsMap = new HashMap<>(9);
            argsMap.put("onRenderFail", new Class[]{Object.class});
            argsMap.put("onRenderSuccess", new Class[]{Object.class});
            argsMap.put("onADExposure", new Class[]{Object.class});
            argsMap.put("onADClicked", new Class[]{Object.class});
            argsMap.put("onADClosed", new Class[]{Object.class});
            argsMap.put("onADLeftApplication", new Class[]{Object.class});
            argsMap.put("onADOpenOverlay", new Class[]{Object.class});
            argsMap.put("onADCloseOverlay", new Class[]{Object.class});
            argsMap.put("onNoAD", new Class[]{Object.class});
            ClassLoader loader = nativeAdListener.getClass().getClassLoader();
            Class<?> nativeAdListenerClass = adListenerClass;
            ListenerInvocationHandler nativeAdListenerHandler = new ListenerInvocationHandler(nativeAdListener, argsMap);
            Object nativeAdListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {nativeAdListenerClass}, nativeAdListenerHandler);
            Object nativeAd = nativeUnifiedAdClass.getConstructor(Context.class, adSizeClass, String.class, adListenerClass)
                    .newInstance(context, adSize, adRequest.getUnitId(), nativeAdListenerProxy);
            // Native video option: autoplay policy 0 and muted autoplay. The ad then gets play
            // policy 1, and count is passed straight to loadAD.
            Object option = videoOptionBuilderClass.newInstance();
            setAutoPlayPolicyMethod.invoke(option, 0);
            muteAutoPlayMethod.invoke(option, true);
            Object videoOption = buildMethod.invoke(option);
            setVideoOptionMethod.invoke(nativeAd, videoOption);
            videoPlayPolicyMethod.invoke(nativeAd, 1);
            loadAdMethod.invoke(nativeAd, count);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadInterstitial(final Activity context, AdPolicy.AdRequest adRequest, float wPx, final InterstitialCallback listener) {
        try {
            // Single-element array so the listener can show or destroy the ad created after it.
            final Object[] adRef = {null};
            KeepClassMembers interstitialAdListener = new KeepClassMembers() {

                public void onADReceive() {
                    listener.onAdReady();
                    try {
                        // If the activity is gone when the ad arrives, the ad is destroyed instead
                        // of shown, though onAdReady has already been reported.
                        if (ActivityUtil.isActive(context)) {
                            showMethod.invoke(adRef[0]);
                        } else {
                            expressDestroyMethod.invoke(adRef[0]);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                public void onVideoCached() {

                }

                public void onADExposure() {
                    listener.onAdShow();
                }

                public void onADClicked() {
                    listener.onAdClick();
                }

                public void onADLeftApplication() {

                }

                // Destroys the SDK ad before reporting close, so the ad cannot be shown again once
                // onAdClose runs.
                public void onADClosed() {
                    try {
                        expressDestroyMethod.invoke(adRef[0]);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    listener.onAdClose();
                }

                public void onADOpened() {

                }

                public void onNoAD(Object param) {
                    try {
                        int errorCode = (int) errorCodeMethod.invoke(param);
                        String errorMsg = (String) errorMsgMethod.invoke(param);
                        listener.onError(errorCode, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };
            Map<String,Class<?>[]> argsMap = new HashMap<>(1);
            argsMap.put("onNoAD", new Class[]{Object.class});
            ClassLoader loader = interstitialAdListener.getClass().getClassLoader();
            // Uses the express ad listener interface, which matches the express ad class
            // constructed below.
            Class<?> adListenerClass = expressAdListenerClass;
            ListenerInvocationHandler adListenerHandler = new ListenerInvocationHandler(interstitialAdListener, argsMap);
            Object adListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {adListenerClass}, adListenerHandler);
            adRef[0] = expressAdClass.getConstructor(Activity.class, String.class, expressAdListenerClass)
                    .newInstance(context, adRequest.getUnitId(), adListenerProxy);
            // Same muted autoplay option as loadNativeAd, followed by play policy 1 before
            // loading.
            Object option = videoOptionBuilderClass.newInstance();
            setAutoPlayPolicyMethod.invoke(option, 0);
            muteAutoPlayMethod.invoke(option, true);
            Object videoOption = buildMethod.invoke(option);
            expressVideoOptionMethod.invoke(adRef[0], videoOption);
            expressVideoPlayPolicyMethod.invoke(adRef[0], 1);
            expressLoadAdMethod.invoke(adRef[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDrawVideoList(Activity context, AdPolicy.AdRequest adRequest, int count, final DrawVideoListCallback listener) {
        try {
            // DrawVideoLoadListener handles the results. It is proxied as
            // interstitialAdListenerClass because interstitialAdClass is the class that loads the
            // batch.
            KeepClassMembers drawVideoListAdListener = new DrawVideoLoadListener(this, listener, context);
            Map<String,Class<?>[]> argsMap = new HashMap<>(1);
            argsMap.put("onNoAD", new Class[]{Object.class});
            ClassLoader loader = drawVideoListAdListener.getClass().getClassLoader();
            Class<?> adListenerClass = interstitialAdListenerClass;
            ListenerInvocationHandler adListenerHandler = new ListenerInvocationHandler(drawVideoListAdListener, argsMap);
            Object adListenerProxy = Proxy.newProxyInstance(loader, new Class<?>[] {adListenerClass}, adListenerHandler);
            Object interstitialAd = interstitialAdClass.getConstructor(Context.class, String.class, interstitialAdListenerClass)
                    .newInstance(context, adRequest.getUnitId(), adListenerProxy);
            // Play policy 1 and container-render mode 1 are set before count ads are requested
            // through loadData.
            interstitialVideoPlayPolicyMethod.invoke(interstitialAd, 1);
            interstitialContainerRenderMethod.invoke(interstitialAd, 1);
            interstitialLoadDataMethod.invoke(interstitialAd, count);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDrawVideo(Activity context, AdPolicy.AdRequest adRequest, final DrawVideoCallback callback) {
        // Reports "no ad" (-20000) by posting to mainHandler, so the callback runs later on the
        // handler's thread rather than inside this call; mainHandler is null until init has run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-20000, "没有广告");
            }
        });
    }

    /**
     * Fills the full-screen layout from the ad's data and registers the clickable views with the
     * SDK. DrawVideoAdWrapper.render calls this before it binds the media view itself.
     */
    public final void bindAdView(Context context, View container, Object nativeAd) {
        final View mMediaView = container.findViewById(R.id.gdt_media_view);
        final ViewGroup mAdInfoContainer = container.findViewById(R.id.ad_info_container);
        ImageView mImgLogo = container.findViewById(R.id.img_logo);
        ImageView mImgPoster = container.findViewById(R.id.img_poster);
        TextView mTitle = container.findViewById(R.id.text_title);
        TextView mDesc = container.findViewById(R.id.text_desc);
        Button mDownBtn = container.findViewById(R.id.btn_download);

        View mNativeAdContainer = container.findViewById(R.id.native_ad_container);
        try {
            String icon = (String) iconUrlMethod.invoke(nativeAd);
            String img = (String)  imgUrlMethod.invoke(nativeAd);
            String title = (String)  titleMethod.invoke(nativeAd);
            String desc = (String)  descMethod.invoke(nativeAd);
            int adPatternType = (int) adPatternTypeMethod.invoke(nativeAd);
            // The logo falls back to the main image when the icon URL is null or empty, since
            // TextUtils.isEmpty treats both as empty.
            ImageLoader.getInstance().load(TextUtils.isEmpty(icon) ? img : icon, mImgLogo);
            ImageLoader.getInstance().load(img, mImgPoster);
            mTitle.setText(title);
            mDesc.setText(desc);
            // 2 为视频广告
            if (2 == adPatternType) {
                {
                    mImgPoster.setVisibility(View.VISIBLE);
                    mMediaView.setVisibility(View.VISIBLE);
                    // Video ads get a transparent info background over the media view.
                    mAdInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                    mAdInfoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                {
                    mImgPoster.setVisibility(View.VISIBLE);
                    // Other ads hide the media view with INVISIBLE, which keeps its layout space,
                    // and give the info area a grey background.
                    mMediaView.setVisibility(View.INVISIBLE);
                    mAdInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                    mAdInfoContainer.setVisibility(View.VISIBLE);
                }
            }
            // The poster and the media view are not in this list, so only the logo, title,
            // description and button are registered as clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mImgLogo);
            clickableViews.add(mTitle);
            clickableViews.add(mDesc);
            clickableViews.add(mDownBtn);
            // Binds to native_ad_container with null for the layout params argument.
            bindAdToViewMethod.invoke(nativeAd,
                    context,
                    mNativeAdContainer,
                    null,
                    clickableViews);
            // Sets the initial button label; DrawAdEventListener.onADStatusChanged calls the same
            // method on later status changes.
            updateDownloadButton(mDownBtn, nativeAd);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Labels the button from the ad's app status. Non-app ads and any status outside 0, 1, 2, 4, 8
     * and 16 get the browse label.
     */
    public final void updateDownloadButton(Button button, Object nativeAd) {
        try {
            boolean isApp = (boolean)  isAppAdMethod.invoke(nativeAd);
            if (!isApp) {
                button.setText("浏览");
            } else {
                int status = (int) appStatusMethod.invoke(nativeAd);
                switch (status) {
                    case 0:
                        button.setText("下载");
                        break;
                    case 1:
                        button.setText("启动");
                        break;
                    case 2:
                        button.setText("更新");
                        break;
                    case 4:
                        // Status 4 shows the progress as a percentage; for example, progress 37
                        // goes through "%d%%" and becomes "37%".
                        int curPercent = (int)  progressMethod.invoke(nativeAd);
                        button.setText(String.format(Locale.getDefault(), "%d%%", curPercent));
                        break;
                    case 8:
                        button.setText("安装");
                        break;
                    case 16:
                        button.setText("下载失败，重新下载");
                        break;
                    default:
                        button.setText("浏览");
                        break;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * 反混淆
     * @param str 加密后的字符串
     * @return 原字符串
     */
    public String decode(String str) {
        // Maps each character c to 158 - c, so applying decode twice returns the input. For
        // example, code 100 becomes 58 and 58 becomes 100. Codes above 158 wrap around when cast
        // to char.
        StringBuilder newStr = new StringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            newStr.setCharAt(i, (char) (158 - str.charAt(i)));
        }
        return newStr.toString();
    }
}
