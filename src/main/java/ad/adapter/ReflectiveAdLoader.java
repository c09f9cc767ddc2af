/*
 * Implements AdLoader against an ad SDK that this class reaches only through reflection. init
 * resolves the vendor classes and methods by name into fields, builds the SDK config and creates
 * mainHandler, so it must run before any load call. Most load methods then build an ad slot
 * through the slot builder, get the ad manager and an ad-native object, and pass a
 * java.lang.reflect.Proxy of a vendor listener interface backed by a local delegate. The delegates
 * turn vendor callbacks into calls on the caller's listener. The package's callback and wrapper
 * classes reach the looked-up members through the static accessors, and isSupported checks whether
 * the SDK class can be loaded.
 */
package ad.adapter;

import ad.model.AdPolicy.AdRequest;
import ad.model.AdPolicy.VendorConfig;
import ad.util.AppInfoUtil;
import ad.util.ActivityUtil;
import ad.util.ListenerInvocationHandler;
import ad.util.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.a.AdSdk;
import com.lordara.a.KeepClassMembers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过反射调用广告SDK的加载器
 */
public class ReflectiveAdLoader implements AdLoader {
    /**
     * Computed once, at class initialization, from an encoded constant by decodeString;
     * isSupported only tries to load a class with this name.
     */
    private static final String probeClassName = decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pV92.9,");
    /**
     * Set only by init, on each of its exit paths. The callback classes post and cancel their 200
     * ms timeout tasks through it, and loadDrawVideo posts through it, so all of these need init
     * to have run first.
     */
    private Handler mainHandler;

    /**
     * Vendor classes resolved by name in init. Each stays null until init reaches it, and a failed
     * lookup there leaves all later ones null.
     */
    private Class<?> configClass;
    private Class<?> configBuilderClass;
    private Class<?> adSlotClass;
    private Class<?> adSlotBuilderClass;
    private Class<?> sdkClass;
    private Class<?> adNativeFactoryClass;
    private Class<?> adNativeClass;
    private Class<?> expressAdListenerClass;
    private Class<?> splashAdListenerClass;
    private Class<?> splashAdClass;
    private Class<?> splashInteractionListenerClass;
    private Class<?> rewardVideoListenerClass;
    private Class<?> rewardAdClass;
    private Class<?> rewardAdInteractionListenerClass;
    private Class<?> interactionExpressAdClass;
    private Class<?> expressAdInteractionListenerClass;
    private Class<?> interactionListenerClass;
    private Class<?> videoAdListenerClass;
    private Class<?> dislikeCallbackClass;

    /**
     * Method handles on those vendor classes, also filled only by init and in step with the class
     * lookups.
     */
    private Method initMethod;
    private Method setAppIdMethod;
    private Method setUseTextureViewMethod;
    private Method setAppNameMethod;
    private Method setTitleBarThemeMethod;
    private Method setAllowShowNotifyMethod;
    private Method setAllowShowPageWhenScreenLockMethod;
    private Method setDebugMethod;
    private Method setDirectDownloadNetworkTypeMethod;
    private Method setSupportMultiProcessMethod;
    private Method buildConfigMethod;
    private Method setCodeIdMethod;
    private Method setSupportDeepLinkMethod;
    private Method setAdCountMethod;
    private Method setExpressViewAcceptedSizeMethod;
    private Method setImageAcceptedSizeMethod;
    private Method setUserIdMethod;
    private Method setOrientationMethod;
    private Method buildAdSlotMethod;
    private Method getAdManagerMethod;
    private Method createAdNativeMethod;
    private Method loadBannerMethod;
    private Method loadSplashMethod;
    private Method loadRewardVideoMethod;
    private Method loadNativeExpressMethod;
    private Method loadInteractionExpressMethod;
    private Method loadDrawFeedMethod;
    private Method setSplashInteractionListenerMethod;
    private Method getSplashViewMethod;
    private Method showRewardVideoMethod;
    private Method setRewardAdInteractionListenerMethod;
    private Method getExpressAdViewMethod;
    private Method showInteractionExpressAdMethod;
    private Method setDislikeCallbackMethod;
    private Method setExpressInteractionListenerMethod;
    private Method setInteractionListenerMethod;
    private Method setSlideIntervalTimeMethod;
    private Method setCanInterruptVideoPlayMethod;
    private Method setVideoAdListenerMethod;
    private Method destroyMethod;
    private Method renderMethod;

    /**
     * These static accessors give the package's callback and wrapper classes the loader's
     * looked-up members. Each returns whatever init stored, or null if init never got that far.
     */
    public static Handler getMainHandler(ReflectiveAdLoader loader) {
        return loader.mainHandler;
    }

    public static Class<?> getDislikeCallbackClass(ReflectiveAdLoader loader) {
        return loader.dislikeCallbackClass;
    }

    public static Method getSetDislikeCallbackMethod(ReflectiveAdLoader loader) {
        return loader.setDislikeCallbackMethod;
    }

    public static Class<?> getExpressAdInteractionListenerClass(ReflectiveAdLoader loader) {
        return loader.expressAdInteractionListenerClass;
    }

    public static Method getSetExpressListenerMethod(ReflectiveAdLoader loader) {
        return loader.setExpressInteractionListenerMethod;
    }

    public static Method getExpressAdViewAccessor(ReflectiveAdLoader loader) {
        return loader.getExpressAdViewMethod;
    }

    public static Method getDestroyMethod(ReflectiveAdLoader loader) {
        return loader.destroyMethod;
    }

    public static Method getRenderMethod(ReflectiveAdLoader loader) {
        return loader.renderMethod;
    }

    public static Class<?> getVideoAdListenerClass(ReflectiveAdLoader loader) {
        return loader.videoAdListenerClass;
    }

    public static Method getSetVideoAdListenerMethod(ReflectiveAdLoader loader) {
        return loader.setVideoAdListenerMethod;
    }

    public static Method getSetCanInterruptVideoPlayMethod(ReflectiveAdLoader loader) {
        return loader.setCanInterruptVideoPlayMethod;
    }

    /**
     * 解码字符串
     *
     * @param str 待解码的字符串
     * @return 解码后的结果
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            // Maps each char c to 158 - c and keeps the length. Applying it twice returns the
            // input, since 158 - (158 - c) = c.
            sb.setCharAt(i, (char) (158 - str.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Fragment ads are not provided here; callers get null.
     */
    @Override
    public Fragment createFragment(Activity context, AdRequest request, FragmentAdListener listener) {
        return null;
    }

    /**
     * Requests up to maxCount draw-feed ads sized to the screen. DrawAdLoadCallback collects them
     * and reports to the caller's listener.
     */
    @Override
    public void loadDrawVideoList(Activity context, AdRequest request, int maxCount, DrawVideoListCallback listener) {
        // Saved before any load step so that the restore at the end has the pre-load values.
        View decorView = context.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int flags = context.getWindow().getAttributes().flags;
        // Sized for maxCount and shared with DrawAdLoadCallback, which fills it and hands it to
        // the listener.
        final List ret = new ArrayList<>(maxCount);
        float screenWidth = ScreenUtils.getScreenWidth((Context) context);
        float screenHeight = ScreenUtils.getScreenHeight(context);
        try {
            // Requires init to have set these fields; a null here throws NullPointerException,
            // which none of the catches below handle. The same holds for the other load methods
            // that build a slot.
            Object slotBuilder = adSlotBuilderClass.newInstance();
            setCodeIdMethod.invoke(slotBuilder, request.getUnitId());
            setSupportDeepLinkMethod.invoke(slotBuilder, true);
            setImageAcceptedSizeMethod.invoke(slotBuilder, 1080, 1920);
            // The express view is requested at full screen size, taken from ScreenUtils, while the
            // image size is set to 1080 by 1920.
            setExpressViewAcceptedSizeMethod.invoke(slotBuilder, screenWidth, screenHeight);
            setAdCountMethod.invoke(slotBuilder, maxCount);
            Object adSlot = buildAdSlotMethod.invoke(slotBuilder);
            // getAdManager is static, hence the null receiver; the manager then creates the
            // ad-native object for this Activity.
            Object adManager = getAdManagerMethod.invoke(null);
            Object adNative = createAdNativeMethod.invoke(adManager, context);
            // A new one-element array per request gives this load its own first-batch time, which
            // starts at 0 to mean no batch yet.
            DrawAdLoadCallback delegate = new DrawAdLoadCallback(this, listener, ret, maxCount, new long[]{0L});
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            Class<?> clazz = expressAdListenerClass;
            ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(delegate);
            // The proxy implements the vendor's express-ad listener interface and is backed by
            // ListenerInvocationHandler wrapping the delegate.
            Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
            // Results arrive later through the proxy; this method returns once the request has
            // been issued.
            loadDrawFeedMethod.invoke(adNative, adSlot, listenerObject);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // 恢复加载前的系统UI可见性和窗口标志
        decorView.setSystemUiVisibility(systemUiVisibility);
        // setFlags with mask -1 replaces every flag bit with the saved value. It is called only
        // when the flags differ, and the restore runs even when a reflective step above failed.
        if (context.getWindow().getAttributes().flags != flags) {
            context.getWindow().setFlags(flags, -1);
        }
    }

    /**
     * Loads one interstitial express ad. onAdReady fires on load, then the ad is rendered, and it
     * is shown only when the vendor reports render success while ActivityUtil.isActive still
     * holds. An inactive Activity at either point causes the ad to be destroyed instead.
     */
    @Override
    public void loadInterstitial(final Activity context,
                                    AdRequest request,
                                    float viewWidth,
                                    final InterstitialCallback listener) {
        try {
            Object slotBuilder = adSlotBuilderClass.newInstance();
            setCodeIdMethod.invoke(slotBuilder, request.getUnitId());
            setSupportDeepLinkMethod.invoke(slotBuilder, true);
            setAdCountMethod.invoke(slotBuilder, 1);
            // Only the express view width is given; height is passed as 0, and the image size is
            // set to 640 by 320.
            setExpressViewAcceptedSizeMethod.invoke(slotBuilder, viewWidth, 0);
            setImageAcceptedSizeMethod.invoke(slotBuilder, 640, 320);
            Object adSlot = buildAdSlotMethod.invoke(slotBuilder);
            Object adManager = getAdManagerMethod.invoke(null);
            Object adNative = createAdNativeMethod.invoke(adManager, context);
            final KeepClassMembers delegate = new KeepClassMembers() {
                public void onError(int errorCode, String errorMessage) {
                    listener.onError(errorCode, errorMessage);
                }

                // A null or empty list becomes error -30002 and nothing else runs.
                public void onNativeExpressAdLoad(final List ads) {
                    if (ads == null || ads.isEmpty()) {
                        listener.onError(-30002, "没有广告");
                        return;
                    }
                    // onAdReady is reported before the Activity check, so the caller hears ready
                    // even when the ad is then destroyed without being shown.
                    listener.onAdReady();
                    // Only the first ad of the list is used, matching the ad count of 1 set on the
                    // slot.
                    final Object ad = ads.get(0);
                    final KeepClassMembers eventDelegate = new KeepClassMembers() {
                        public void onAdClicked(View view, int type) {
                            listener.onAdClick();
                        }

                        public void onAdShow(View view, int type) {
                            listener.onAdShow();
                        }

                        public void onRenderFail(View view, String msg, int code) {
                            listener.onError(code, msg);
                        }

                        public void onRenderSuccess(View view, float width, float height) {
                            try {
                                // The ad is shown only once rendering succeeds, and only if
                                // ActivityUtil.isActive still allows it. Otherwise it is destroyed.
                                if (!ActivityUtil.isActive(context)) {
                                    destroyMethod.invoke(ad);
                                    return;
                                }
                                showInteractionExpressAdMethod.invoke(ad, context);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }

                        // Dismissal destroys the vendor ad first and then reports the close.
                        public void onAdDismiss() {
                            try {
                                destroyMethod.invoke(ad);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            listener.onAdClose();
                        }
                    };
                    try {
                        // The Activity is checked here before render, and again in onRenderSuccess
                        // before showing.
                        if (!ActivityUtil.isActive(context)) {
                            destroyMethod.invoke(ad);
                            return;
                        }
                        // render is invoked before the interaction listener is attached;
                        // onRenderSuccess above is what shows the ad.
                        renderMethod.invoke(ad);
                        ClassLoader classLoader = eventDelegate.getClass().getClassLoader();
                        Class<?> clazz = interactionListenerClass;
                        ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(eventDelegate);
                        Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                        setInteractionListenerMethod.invoke(ad, listenerObject);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            Class<?> clazz = expressAdListenerClass;
            ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(delegate);
            Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
            // The load uses the interaction-express entry point with the same express-ad listener
            // interface as the native and draw loads.
            loadInteractionExpressMethod.invoke(adNative, adSlot, listenerObject);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to maxCount native express ads at the caller's width. NativeExpressCallback
     * collects them and reports to the listener.
     */
    @Override
    public void loadNativeAd(Activity context,
                                     AdRequest request,
                                     float viewWidth,
                                     int maxCount,
                                     final NativeCallback listener) {
        // Shared with NativeExpressCallback, which appends wrappers to it and delivers it.
        final List ret = new ArrayList<>(maxCount);
        try {
            Object slotBuilder = adSlotBuilderClass.newInstance();
            setCodeIdMethod.invoke(slotBuilder, request.getUnitId());
            setSupportDeepLinkMethod.invoke(slotBuilder, true);
            setAdCountMethod.invoke(slotBuilder, maxCount);
            // The height is passed as 0, so only the width constrains the express view.
            setExpressViewAcceptedSizeMethod.invoke(slotBuilder, viewWidth, 0);
            setImageAcceptedSizeMethod.invoke(slotBuilder, 640, 320);
            Object adSlot = buildAdSlotMethod.invoke(slotBuilder);
            Object adManager = getAdManagerMethod.invoke(null);
            Object adNative = createAdNativeMethod.invoke(adManager, context);
            // The Activity is kept so each loaded ad's dislike callback can be bound to it; the
            // fresh array holds this request's first-batch time.
            NativeExpressCallback delegate = new NativeExpressCallback(this, listener, ret, maxCount, new long[]{0L}, context);
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            Class<?> clazz = expressAdListenerClass;
            ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(delegate);
            Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
            loadNativeExpressMethod.invoke(adNative, adSlot, listenerObject);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDrawVideo(Activity context, AdRequest request, final DrawVideoCallback listener) {
        // Single draw video ads are not offered. Error -30002 is posted to mainHandler, so it
        // reaches the listener after this call returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-30002, "没有广告");
            }
        });
    }

    /**
     * Loads one banner express ad. The caller gets a BannerAd handle through onBannerReady as soon
     * as the vendor returns an ad, before the Activity check. The rendered view is placed in the
     * container only on render success while the Activity is still active.
     */
    @Override
    public void loadBanner(final Activity context,
                             AdRequest request,
                             final ViewGroup container,
                             float viewWidth,
                             float viewHeight,
                             final BannerCallback listener) {
        try {
            Object slotBuilder = adSlotBuilderClass.newInstance();
            setCodeIdMethod.invoke(slotBuilder, request.getUnitId());
            setSupportDeepLinkMethod.invoke(slotBuilder, true);
            // Ad count 1: the delegate uses only the first returned ad.
            setAdCountMethod.invoke(slotBuilder, 1);
            // The banner passes both the caller's width and height for the express view.
            setExpressViewAcceptedSizeMethod.invoke(slotBuilder, viewWidth, viewHeight);
            setImageAcceptedSizeMethod.invoke(slotBuilder, 640, 320);
            Object adSlot = buildAdSlotMethod.invoke(slotBuilder);
            Object adManager = getAdManagerMethod.invoke(null);
            Object adNative = createAdNativeMethod.invoke(adManager, context);
            final KeepClassMembers delegate = new KeepClassMembers() {
                public void onError(int errorCode, String errorMessage) {
                    listener.onError(errorCode, errorMessage);
                }

                public void onNativeExpressAdLoad(List ads) {
                    if (ads == null || ads.isEmpty()) {
                        listener.onError(-30002, "没有广告");
                        return;
                    }
                    final Object ad = ads.get(0);
                    // The handle is given to the caller even if the Activity turns out to be
                    // inactive, and its destroy always destroys the vendor ad.
                    final AdSdk.BannerAd bannerAd = new AdSdk.BannerAd() {
                        @Override
                        public void destroy() {
                            // Views are removed only while ActivityUtil.isActive allows it. The vendor
                            // ad is destroyed either way.
                            if (ActivityUtil.isActive(context)) {
                                container.removeAllViews();
                            }
                            try {
                                destroyMethod.invoke(ad);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void setRefreshInterval(int intervalInSecond) {
                            try {
                                // The caller gives seconds and the vendor setter takes
                                // milliseconds, so 30 becomes 30_000.
                                setSlideIntervalTimeMethod.invoke(ad, intervalInSecond * 1_000);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    listener.onBannerReady(bannerAd);
                    // With the Activity inactive, no listeners are attached and no render starts;
                    // the caller still holds the handle from onBannerReady.
                    if (!ActivityUtil.isActive(context)) {
                        return;
                    }
                    // Any dislike choice empties the container and reports onAdClose; cancel and
                    // refuse change nothing.
                    final KeepClassMembers dislikeListener = new KeepClassMembers() {
                        public void onSelected(int position, String value) {
                            container.removeAllViews();
                            listener.onAdClose();
                        }

                        public void onCancel() {
                        }

                        public void onRefuse() {
                        }
                    };
                    KeepClassMembers eventDelegate = new KeepClassMembers() {
                        public void onAdClicked(View view, int type) {
                            listener.onAdClick();
                        }

                        public void onAdShow(View view, int type) {
                            listener.onAdShow();
                        }

                        public void onRenderFail(View view, String msg, int code) {
                            listener.onError(code, msg);
                        }

                        // The vendor passes the rendered view, which replaces the container's
                        // content.
                        public void onRenderSuccess(View view, float width, float height) {
                            if (!ActivityUtil.isActive(context)) {
                                return;
                            }
                            // The container is emptied first so each successful render leaves
                            // exactly one view in it.
                            container.removeAllViews();
                            container.addView(view);
                        }
                    };
                    try {
                        // The slide interval starts at 30_000 ms, the same as
                        // setRefreshInterval(30), and is set before render and before any listener
                        // is attached.
                        setSlideIntervalTimeMethod.invoke(ad, 30_000);
                        renderMethod.invoke(ad);
                        ClassLoader classLoader = dislikeListener.getClass().getClassLoader();
                        Class<?> clazz = dislikeCallbackClass;
                        ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(dislikeListener);
                        Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                        // setDislikeCallback here and setExpressInteractionListener below share
                        // one try, so a failure in the first skips the second.
                        setDislikeCallbackMethod.invoke(ad, context, listenerObject);

                        classLoader = eventDelegate.getClass().getClassLoader();
                        clazz = expressAdInteractionListenerClass;
                        listenerProxy = new ListenerInvocationHandler(eventDelegate);
                        listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                        setExpressInteractionListenerMethod.invoke(ad, listenerObject);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            Class<?> clazz = expressAdListenerClass;
            ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(delegate);
            Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
            loadBannerMethod.invoke(adNative, adSlot, listenerObject);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a splash ad within the caller's timeout. Load errors and the vendor timeout reach
     * onError. A loaded ad gets its interaction listener, and its view is placed in the container.
     */
    @Override
    public void loadSplash(final Activity context,
                             AdRequest request,
                             final ViewGroup container,
                             int timeout,
                             final SplashCallback listener) {
        try {
            Object slotBuilder = adSlotBuilderClass.newInstance();
            setCodeIdMethod.invoke(slotBuilder, request.getUnitId());
            setSupportDeepLinkMethod.invoke(slotBuilder, true);
            // No express size is set for the splash slot, only a 1080 by 1920 image size.
            setImageAcceptedSizeMethod.invoke(slotBuilder, 1080, 1920);
            Object adSlot = buildAdSlotMethod.invoke(slotBuilder);
            Object adManager = getAdManagerMethod.invoke(null);
            Object adNative = createAdNativeMethod.invoke(adManager, context);
            final KeepClassMembers delegate = new KeepClassMembers() {
                public void onError(int errorCode, String errorMessage) {
                    listener.onError(errorCode, errorMessage);
                }

                // The vendor's own timeout is reported as error -30000 with a constant message.
                public void onTimeout() {
                    listener.onError(-30000, "拉取广告超时");
                }

                public void onSplashAdLoad(Object ad) {
                    // A null ad or an inactive Activity ends here without any listener call, so
                    // the caller hears neither success nor error for that load.
                    if (ad == null || !ActivityUtil.isActive(context)) {
                        return;
                    }
                    KeepClassMembers eventDelegate = new KeepClassMembers() {
                        public void onAdClicked(View view, int type) {
                            listener.onAdClick();
                        }

                        public void onAdShow(View view, int type) {
                            listener.onAdShow();
                        }

                        // Skipping and the countdown ending both count as a close, so the caller
                        // cannot tell them apart.
                        public void onAdSkip() {
                            listener.onAdClose();
                        }

                        public void onAdTimeOver() {
                            listener.onAdClose();
                        }
                    };
                    try {
                        ClassLoader classLoader = eventDelegate.getClass().getClassLoader();
                        Class<?> clazz = splashInteractionListenerClass;
                        ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(eventDelegate);
                        Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                        setSplashInteractionListenerMethod.invoke(ad, listenerObject);
                        // The listener is set before the view is fetched and added, and the
                        // container is emptied so the splash view is its only child.
                        View view = (View) getSplashViewMethod.invoke(ad);
                        container.removeAllViews();
                        container.addView(view);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The delegate's onSplashAdLoad takes the ad as Object; this map hands that parameter
            // list to ListenerInvocationHandler for the method of that name.
            Map<String, Class<?>[]> methods = new HashMap<>(1);
            methods.put("onSplashAdLoad", new Class<?>[]{Object.class});
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            Class<?> clazz = splashAdListenerClass;
            ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(delegate, methods);
            Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
            // The caller's timeout is passed to the vendor load as its last argument.
            loadSplashMethod.invoke(adNative, adSlot, listenerObject, timeout);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a rewarded video ad and reports load, ready, cache, reward, click, show, close and
     * error events to the caller's listener. canceled is a caller-owned one-element flag that both
     * load-time callbacks read first, so setting canceled[0] to true silences them.
     */
    @Override
    public void loadRewardVideo(final Activity context,
                                  AdRequest request,
                                  boolean autoDisplay,
                                  final boolean[] canceled,
                                  final RewardCallback listener) {
        try {
            // The reward slot adds a user id, passed as an empty string, and an orientation value
            // of 1 to the usual code id, deep-link and 1080 by 1920 image settings.
            Object slotBuilder = adSlotBuilderClass.newInstance();
            setCodeIdMethod.invoke(slotBuilder, request.getUnitId());
            setSupportDeepLinkMethod.invoke(slotBuilder, true);
            setImageAcceptedSizeMethod.invoke(slotBuilder, 1080, 1920);
            setUserIdMethod.invoke(slotBuilder, "");
            setOrientationMethod.invoke(slotBuilder, 1);
            Object adSlot = buildAdSlotMethod.invoke(slotBuilder);
            Object adManager = getAdManagerMethod.invoke(null);
            Object adNative = createAdNativeMethod.invoke(adManager, context);
            final KeepClassMembers delegate = new KeepClassMembers() {
                // Set in onRewardVideoAdLoad only after the cancel and Activity checks pass;
                // onRewardVideoCached reads it to show the ad.
                public Object rewardVideoAd;

                public void onError(int errorCode, String errorMessage) {
                    listener.onError(errorCode, errorMessage);
                }

                public void onRewardVideoAdLoad(Object ad) {
                    // A true canceled[0] drops the load silently: neither onAdReady nor any
                    // listener setup happens.
                    if (canceled[0]) {
                        return;
                    }
                    // onAdReady is reported before the Activity check, so a load on an inactive
                    // Activity still reports ready but attaches no listener.
                    listener.onAdReady();
                    if (!ActivityUtil.isActive(context)) {
                        return;
                    }
                    rewardVideoAd = ad;
                    KeepClassMembers eventDelegate = new KeepClassMembers() {
                        public void onVideoComplete() {
                            listener.onVideoComplete();
                        }

                        // Only a verified reward reaches onReward; amount and name are not passed
                        // on.
                        public void onRewardVerify(boolean verified, int amount, String name) {
                            if (verified) {
                                listener.onReward();
                            }
                        }

                        public void onAdVideoBarClick() {
                            listener.onAdClick();
                        }

                        public void onAdClose() {
                            listener.onAdClose();
                        }

                        public void onAdShow() {
                            listener.onAdShow();
                        }

                        public void onSkippedVideo() {
                            // do nothing
                        }

                        // The vendor's video error carries no details here, so the constant -30001
                        // is reported.
                        public void onVideoError() {
                            listener.onError(-30001, "视频错误");
                        }
                    };
                    try {
                        ClassLoader classLoader = eventDelegate.getClass().getClassLoader();
                        Class<?> clazz = rewardAdInteractionListenerClass;
                        ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(eventDelegate);
                        Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
                        setRewardAdInteractionListenerMethod.invoke(ad, listenerObject);

                        // Shown right away only when autoDisplay is false; the true case waits for
                        // onRewardVideoCached below.
                        if (!autoDisplay) {
                            showRewardVideoMethod.invoke(ad, context);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                // onVideoReady is reported after the cancel check but before any Activity check.
                public void onRewardVideoCached() {
                    if (canceled[0]) {
                        return;
                    }
                    listener.onVideoReady();
                    // With autoDisplay true, the ad kept from onRewardVideoAdLoad is shown here
                    // once the video is cached, provided the Activity is still active.
                    if (autoDisplay) {
                        if (!ActivityUtil.isActive(context)) {
                            return;
                        }
                        try {
                            showRewardVideoMethod.invoke(rewardVideoAd, context);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // As in loadSplash, the map supplies onRewardVideoAdLoad's Object parameter list to
            // ListenerInvocationHandler.
            Map<String, Class<?>[]> methods = new HashMap<>(1);
            methods.put("onRewardVideoAdLoad", new Class<?>[]{Object.class});
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            Class<?> clazz = rewardVideoListenerClass;
            ListenerInvocationHandler listenerProxy = new ListenerInvocationHandler(delegate, methods);
            Object listenerObject = Proxy.newProxyInstance(classLoader, new Class<?>[]{clazz}, listenerProxy);
            loadRewardVideoMethod.invoke(adNative, adSlot, listenerObject);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the vendor classes and methods by name, then builds the SDK config through the
     * config builder and calls the static SDK init with it. mainHandler is created last on each
     * exit path, so it is bound to the calling thread's Looper.
     */
    @Override
    public void init(Context context, VendorConfig config, boolean supportMultiProcess, boolean debug) {
        // A missing class or method stops all later lookups. The catches then skip the builder
        // step below, since the fields it needs are left null.
        try {
            // Class names come from decodeString at call time; a class missing from the classpath
            // throws ClassNotFoundException.
            configClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:[/0857"));
            configBuilderClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:[/0857z\\)52:9,"));
            // getMethod finds only public methods and needs the exact parameter types, so each
            // lookup below names primitive and array types precisely, as in boolean.class or
            // int[].class.
            setAppIdMethod = configBuilderClass.getMethod("appId", String.class);
            setUseTextureViewMethod = configBuilderClass.getMethod("useTextureView", boolean.class);
            setAppNameMethod = configBuilderClass.getMethod("appName", String.class);
            setTitleBarThemeMethod = configBuilderClass.getMethod("titleBarTheme", int.class);
            setAllowShowNotifyMethod = configBuilderClass.getMethod("allowShowNotify", boolean.class);
            setAllowShowPageWhenScreenLockMethod =
                    configBuilderClass.getMethod("allowShowPageWhenScreenLock", boolean.class);
            setDebugMethod = configBuilderClass.getMethod("debug", boolean.class);
            setDirectDownloadNetworkTypeMethod =
                    configBuilderClass.getMethod("directDownloadNetworkType", int[].class);
            setSupportMultiProcessMethod =
                    configBuilderClass.getMethod("supportMultiProcess", boolean.class);
            buildConfigMethod = configBuilderClass.getMethod("build");
            adSlotClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3p]:K2/*"));
            adSlotBuilderClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3p]:K2/*z\\)52:9,"));
            setCodeIdMethod = adSlotBuilderClass.getMethod("setCodeId", String.class);
            setSupportDeepLinkMethod = adSlotBuilderClass.getMethod("setSupportDeepLink", boolean.class);
            setAdCountMethod = adSlotBuilderClass.getMethod("setAdCount", int.class);
            setExpressViewAcceptedSizeMethod =
                    adSlotBuilderClass.getMethod("setExpressViewAcceptedSize", float.class, float.class);
            setImageAcceptedSizeMethod = adSlotBuilderClass.getMethod("setImageAcceptedSize", int.class, int.class);
            setUserIdMethod = adSlotBuilderClass.getMethod("setUserID", String.class);
            setOrientationMethod = adSlotBuilderClass.getMethod("setOrientation", int.class);
            buildAdSlotMethod = adSlotBuilderClass.getMethod("build");
            sdkClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:K:3"));
            adNativeFactoryClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:Q=0=79,"));
            // The SDK init and getAdManager are looked up on one class, and createAdNative on the
            // factory class.
            initMethod = sdkClass.getMethod("init", Context.class, configClass);
            getAdManagerMethod = sdkClass.getMethod("getAdManager");
            createAdNativeMethod = adNativeFactoryClass.getMethod("createAdNative", Context.class);

            // This lookup keeps no result. It only checks that the class loads, and a failure ends
            // the lookups like any other.
            Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:Z5+2539"));
            dislikeCallbackClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:Z5+2539zZ5+2539U0*9,=;*5/0[=22<=;3"));
            adNativeClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:P=*5(9"));
            expressAdListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:P=*5(9zP=*5(9Y&.,9++]:R5+*909,"));
            splashAdListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:P=*5(9zK.2=+6]:R5+*909,"));
            rewardVideoListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJ]:P=*5(9zL9'=,:H5:9/]:R5+*909,"));
            // The load methods take adSlotClass and the listener classes resolved above as
            // parameter types, which sets the order of these lookups.
            loadBannerMethod = adNativeClass.getMethod("loadBannerExpressAd", adSlotClass, expressAdListenerClass);
            loadSplashMethod = adNativeClass.getMethod("loadSplashAd", adSlotClass, splashAdListenerClass, int.class);
            loadRewardVideoMethod = adNativeClass.getMethod("loadRewardVideoAd", adSlotClass, rewardVideoListenerClass);
            loadNativeExpressMethod = adNativeClass.getMethod("loadNativeExpressAd", adSlotClass, expressAdListenerClass);
            loadInteractionExpressMethod = adNativeClass.getMethod("loadInteractionExpressAd", adSlotClass, expressAdListenerClass);
            loadDrawFeedMethod = adNativeClass.getMethod("loadExpressDrawFeedAd", adSlotClass, expressAdListenerClass);

            // The splash, reward and interaction-express groups each resolve their ad class, then
            // its listener interfaces, then the methods that take them.
            splashAdClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJK.2=+6]:"));
            splashInteractionListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJK.2=+6]:z]:U0*9,=;*5/0R5+*909,"));
            getSplashViewMethod = splashAdClass.getMethod("getSplashView");
            setSplashInteractionListenerMethod = splashAdClass.getMethod("setSplashInteractionListener", splashInteractionListenerClass);

            rewardAdClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJL9'=,:H5:9/]:"));
            rewardAdInteractionListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJL9'=,:H5:9/]:zL9'=,:]:U0*9,=;*5/0R5+*909,"));
            showRewardVideoMethod = rewardAdClass.getMethod("showRewardVideoAd", Activity.class);
            setRewardAdInteractionListenerMethod = rewardAdClass.getMethod("setRewardAdInteractionListener", rewardAdInteractionListenerClass);

            interactionExpressAdClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJP=*5(9Y&.,9++]:"));
            expressAdInteractionListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJP=*5(9Y&.,9++]:zY&.,9++]:U0*9,=;*5/0R5+*909,"));
            interactionListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJP=*5(9Y&.,9++]:z]:U0*9,=;*5/0R5+*909,"));
            videoAdListenerClass = Class.forName(decodeString(";/1p<%*9:=0;9p+:3p/.90=:+:3pJJP=*5(9Y&.,9++]:zY&.,9++H5:9/]:R5+*909,"));
            setSlideIntervalTimeMethod = interactionExpressAdClass.getMethod("setSlideIntervalTime", int.class);
            // render and destroy are taken from this one class and invoked on banner,
            // interstitial, native and draw ads alike.
            renderMethod = interactionExpressAdClass.getMethod("render");
            destroyMethod = interactionExpressAdClass.getMethod("destroy");
            getExpressAdViewMethod = interactionExpressAdClass.getMethod("getExpressAdView");
            showInteractionExpressAdMethod = interactionExpressAdClass.getMethod("showInteractionExpressAd", Activity.class);
            setCanInterruptVideoPlayMethod = interactionExpressAdClass.getMethod("setCanInterruptVideoPlay", boolean.class);
            setDislikeCallbackMethod = interactionExpressAdClass.getMethod("setDislikeCallback", Activity.class, dislikeCallbackClass);
            setExpressInteractionListenerMethod = interactionExpressAdClass.getMethod("setExpressInteractionListener", expressAdInteractionListenerClass);
            // Same method name as the previous lookup, but getMethod picks the overload whose
            // parameter is interactionListenerClass.
            setInteractionListenerMethod = interactionExpressAdClass.getMethod("setExpressInteractionListener", interactionListenerClass);
            setVideoAdListenerMethod = interactionExpressAdClass.getMethod("setVideoAdListener", videoAdListenerClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // The handler is created before returning, so mainHandler is set even when the SDK
            // cannot be used.
            mainHandler = new Handler();
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            mainHandler = new Handler();
            return;
        }

        // The app name falls back from the config to AppInfoUtil and then to a literal default
        // whenever the previous source gives null or an empty string.
        String appName = config.getAppName();
        if (TextUtils.isEmpty(appName)) {
            appName = AppInfoUtil.getAppName(context);
            if (TextUtils.isEmpty(appName)) {
                appName = "APP测试媒体";
            }
        }
        // Builder calls run in the order shown and build comes last. A reflective failure is
        // printed and skips the remaining steps, including the SDK init call.
        try {
            Object builder = configBuilderClass.newInstance();
            setAppIdMethod.invoke(builder, config.getAppId());
            setUseTextureViewMethod.invoke(builder, true);
            setAppNameMethod.invoke(builder, appName);
            setTitleBarThemeMethod.invoke(builder, -1);
            setAllowShowNotifyMethod.invoke(builder, true);
            setAllowShowPageWhenScreenLockMethod.invoke(builder, true);
            setDebugMethod.invoke(builder, debug);
            // Wrapped in Object[] so that invoke passes the whole int array as the single
            // argument.
            setDirectDownloadNetworkTypeMethod.invoke(builder, new Object[]{new int[]{4, 3}});
            setSupportMultiProcessMethod.invoke(builder, supportMultiProcess);
            Object config1 = buildConfigMethod.invoke(builder);
            // The SDK init method is static, so it is invoked with a null receiver; it receives
            // the Context passed in and the built config.
            initMethod.invoke(null, context, config1);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Reached after a successful lookup phase, whether or not the builder steps succeeded.
        mainHandler = new Handler();
    }

    /**
     * Reports whether the class named by probeClassName can be loaded. Class.forName never returns
     * null, so the comparison is true whenever the call returns, and catching Throwable also turns
     * linkage errors into false.
     */
    @Override
    public boolean isSupported() {
        boolean available;
        try {
            available = Class.forName(probeClassName) != null;
        } catch (Throwable e) {
            available = false;
        }
        return available;
    }
}
