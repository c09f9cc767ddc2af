package com.lordara.a.uniplugin;

import adu.loader.ImageLoadManager;
import adu.loader.LoaderConfig;
import adu.util.Utils;
import adu.widget.SlideLayout;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordara.a.AdSdk;
import com.lordara.a.AdConfig;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex module that exposes the ad SDK to JS. Banner ads and their containers are kept in static
 * maps keyed by unitId, which BannerComponent shares.
 */
public class AdModule extends WXSDKEngine.DestroyableModule {

    public static final int REQUEST_CODE_SPLASH = 1000;

    /**
     * Static maps outlive module instances, so entries stay until they are destroyed or removed
     * explicitly.
     */
    public static Map<String, AdSdk.BannerAd> sBannerAds = new HashMap<>(1);

    public static Map<String, SlideLayout> sBannerAdContainers = new HashMap<>(1);

    /** The lifecycle callbacks of the last setMinSplashInterval, which start the splash on a return to the app. */
    private static Application.ActivityLifecycleCallbacks sSplashCallbacks;

    public JSCallback mSplashCallback;

    public String mLogoUrl;

    /**
     * Destroys the cached ad and detaches its container. The container stays in
     * sBannerAdContainers and is reused the next time that unitId is shown.
     */
    private void _destroyBannerAd(String unitId) {
        AdSdk.BannerAd bannerAd = sBannerAds.get(unitId);
        if (bannerAd != null) {
            bannerAd.destroy();
            sBannerAds.remove(unitId);
        }

        SlideLayout bannerAdContainer = sBannerAdContainers.get(unitId);
        if (bannerAdContainer != null && bannerAdContainer.getParent() != null) {
            ((ViewGroup) bannerAdContainer.getParent()).removeView(bannerAdContainer);
        }
    }

    // Builds the image loader configuration, fills in defaults for unset options and initializes the loader
    private void initImageLoader(Context context) {
        LoaderConfig.Builder builder = new LoaderConfig.Builder(context);
        if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
            L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // Values are written straight into the builder fields, so the warnings above only fire if
        // the fresh builder already held an executor or cache.
        builder.threadPriority = Thread.NORM_PRIORITY - 2;
        builder.denyCacheImageMultipleSizesInMemory = true;
        Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
        if (builder.diskCache != null) {
            L.w("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        builder.diskCacheFileNameGenerator = nameGenerator;
        if (builder.diskCache != null) {
            L.w("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // A 50 MiB limit is what makes the size-limited disk store below get picked.
        builder.diskCacheSize = 50 * 1024 * 1024;
        QueueProcessingType order = QueueProcessingType.LIFO;
        if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
            L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // LIFO loads the most recently requested images first.
        builder.tasksProcessingOrder = order;

        ImageLoadManager loader = ImageLoadManager.getInstance();
        if (builder.taskExecutor == null) {
            builder.taskExecutor = Utils.createExecutor(builder.threadPoolSize, builder.threadPriority,
                    builder.tasksProcessingOrder);
        } else {
            builder.customExecutor = true;
        }
        if (builder.taskExecutorForCachedImages == null) {
            builder.taskExecutorForCachedImages = Utils.createExecutor(builder.threadPoolSize,
                    builder.threadPriority, builder.tasksProcessingOrder);
        } else {
            builder.customExecutorForCachedImages = true;
        }
        if (builder.diskCache == null) {
            if (builder.diskCacheFileNameGenerator == null) {
                builder.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
            }
            Context appContext = builder.context;
            FileNameGenerator fileNameGenerator = builder.diskCacheFileNameGenerator;
            long diskCacheSize = builder.diskCacheSize;
            int diskCacheFileCount = builder.diskCacheFileCount;
            File reserveDir = Utils.getCacheDirectory(appContext, false);
            File reserveImagesDir = new File(reserveDir, "uil-images");
            // Uses the "uil-images" subfolder only if it exists or can be created; otherwise it
            // falls back to the base cache dir.
            if (reserveImagesDir.exists() || reserveImagesDir.mkdir()) {
                reserveDir = reserveImagesDir;
            }
            DiskCache diskCache;
            // A size-limited disk cache is used when a limit is set; otherwise, or if it fails, an unlimited one
            create: {
                // If the limited store throws IOException, control falls through to the unlimited
                // store, so diskCache is always assigned.
                if (diskCacheSize > 0L || diskCacheFileCount > 0) {
                    File cacheDir = Utils.getDefaultCacheDirectory(appContext);
                    File imagesDir = new File(cacheDir, "uil-images");
                    File individualDir = imagesDir.exists() || imagesDir.mkdir() ? imagesDir : cacheDir;
                    try {
                        diskCache = new LruDiskCache(individualDir, reserveDir, fileNameGenerator,
                                diskCacheSize, diskCacheFileCount);
                        break create;
                    } catch (IOException e) {
                        L.e(e);
                    }
                }
                diskCache = new UnlimitedDiskCache(Utils.getDefaultCacheDirectory(appContext), reserveDir,
                        fileNameGenerator);
            }
            builder.diskCache = diskCache;
        }
        if (builder.memoryCache == null) {
            Context appContext = builder.context;
            int memoryCacheSize = builder.memoryCacheSize;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // Default memory cache is one eighth of the memory class in bytes, e.g. 64 MB
                // gives 8 MiB. When the app info flag is set on API 11 and up, the large memory
                // class is used instead.
                memoryCacheSize = (Build.VERSION.SDK_INT >= 11
                        && (appContext.getApplicationInfo().flags & 0x100000) != 0
                        ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            builder.memoryCache = new LruMemoryCache(memoryCacheSize);
        }
        if (builder.denyCacheImageMultipleSizesInMemory) {
            // Wrapping runs after the default is chosen, so it also applies to a caller-supplied
            // memory cache.
            builder.memoryCache = new FuzzyKeyMemoryCache(builder.memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
        }
        if (builder.downloader == null) {
            builder.downloader = new BaseImageDownloader(builder.context);
        }
        if (builder.decoder == null) {
            builder.decoder = new BaseImageDecoder(builder.writeLogs);
        }
        if (builder.displayOptions == null) {
            builder.displayOptions = new DisplayImageOptions.Builder().build();
        }
        loader.init(new LoaderConfig(builder, null));
    }

    private void loadBannerAd(final Activity activity, final String unitId, final RelativeLayout bannerAdContainer,
                              final float width, final float height, final JSCallback callback) {
        // Only onAdLoad stores the ad in sBannerAds. onAdClose destroys it, and a load that fails
        // leaves nothing cached.
        AdSdk.getInstance().loadBannerAd(activity, unitId, bannerAdContainer, width, height, new AdSdk.BannerAdListener() {
            @Override
            public void onError(String id, int code, String message) {

                // Error and close use invoke, which ends the JS callback. Show, click and load
                // keep it alive for later events.
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onError");
                    data.put("code", code);
                    data.put("message", message);
                    callback.invoke(data);
                }
            }

            @Override
            public void onAdShow(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdShow");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onAdClick(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdClick");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onAdClose(String id) {
                _destroyBannerAd(unitId);
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdClose");
                    callback.invoke(data);
                }
            }

            @Override
            public void onAdLoad(String id, AdSdk.BannerAd bannerAd) {
                // Sets the loaded banner to refresh every 30.
                bannerAd.setRefreshInterval(30);
                sBannerAds.put(unitId, bannerAd);
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdLoad");
                    callback.invokeAndKeepAlive(data);
                }
            }
        });
    }

    /**
     * Converts uni-app upx, where 750 upx is the screen width, to pixels. On a 1080 px screen, 100
     * upx gives 144 px.
     */
    private int upx2px(Context context, int upx) {
        return Utils.getScreenWidth(context) * upx / 750;
    }

    @Override
    public void destroy() {

    }

    @JSMethod
    public void destroyBannerAd(JSONObject options) {
        // A missing unitId passes null into the map lookups.
        String unitId = options.getString("unitId");

        _destroyBannerAd(unitId);
    }

    @JSMethod
    public void init(JSONObject options) {
        // Missing boolean options read as false.
        String appId = options.getString("appId");
        String userId = options.getString("userId");
        boolean multiProcess = options.getBooleanValue("multiProcess");
        boolean debug = options.getBooleanValue("debug");
        boolean test = options.getBooleanValue("test");

        AdSdk.getInstance().init(mWXSDKInstance.getContext(), new AdConfig.Builder()
                .appId(appId)
                .userId(userId)
                .multiProcess(multiProcess)
                .debug(debug)
                .test(test)
                .build(), null);

        initImageLoader(mWXSDKInstance.getContext());
    }

    @JSMethod
    public void loadBannerAd(JSONObject options, final JSCallback callback) {
        final String unitId = options.getString("unitId");
        float w = options.getFloatValue("width");
        // Fractional sizes are truncated before the upx conversion.
        int width = (int) w;
        float h = options.getFloatValue("height");
        int height = (int) h;

        // Assumes the Weex context is an Activity, otherwise the cast throws.
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        SlideLayout bannerAdContainer = sBannerAdContainers.get(unitId);
        // The container is created and registered here but never added to a view by this method.
        if (bannerAdContainer == null) {
            bannerAdContainer = new SlideLayout(activity);
            sBannerAdContainers.put(unitId, bannerAdContainer);
        }

        loadBannerAd(activity, unitId, bannerAdContainer, Utils.px2dp(activity, upx2px(activity, width)),
                Utils.px2dp(activity, upx2px(activity, height)), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles the splash request. The callback is cleared so a second result is not
        // delivered.
        if (REQUEST_CODE_SPLASH == requestCode && mSplashCallback != null) {
            JSONObject result = new JSONObject();
            // data is dereferenced without a check. A result code of 0 or a missing code reports
            // dismissal.
            String id = data.getStringExtra("id");
            int code = data.getIntExtra("code", 0);
            result.put("id", id);
            if (code == 0) {
                result.put("event", "onAdDismiss");
            } else {
                result.put("event", "onError");
                result.put("code", code);
                result.put("message", data.getStringExtra("message"));
            }
            mSplashCallback.invoke(result);
            mSplashCallback = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @JSMethod
    public String pluginVersion() {
        return "1.1.3";
    }

    @JSMethod
    public String sdkVersion() {
        return AdSdk.getVersionName();
    }

    @JSMethod
    public void setMinSplashInterval(final Long minSplashInterval) {
        if (minSplashInterval == null) {
            return;
        }

        final Activity activity = (Activity) mWXSDKInstance.getContext();
        // The interval set last replaces the one before it.
        activity.getApplication().unregisterActivityLifecycleCallbacks(sSplashCallbacks);
        sSplashCallbacks = new Application.ActivityLifecycleCallbacks() {
            // Starts at 1 because the calling activity is already started when the listener is
            // registered, so the first onActivityStarted is not taken as a return to the app.
            public int startCount = 1;
            public long lastStopTime = 0;

            @Override
            public void onActivityCreated(@NonNull Activity activity1, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity1) {
                // Fires only on a transition from 0 started activities, meaning the app came back
                // to the foreground.
                if (startCount++ == 0) {
                    long now = System.currentTimeMillis();
                    // lastStopTime starts at 0, so the first return always qualifies. The splash
                    // uses the logo from the last showSplashAd, or null.
                    if (now - lastStopTime >= minSplashInterval) {
                        Intent intent = new Intent(activity1, SplashActivity.class);
                        intent.putExtra("logoUrl", mLogoUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        if (!(activity1 instanceof SplashActivity))
                            activity1.startActivity(intent);
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity1) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity1) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity1) {
                --startCount;
                if (startCount == 0) {
                    lastStopTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity1, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity1) {

            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(sSplashCallbacks);
    }

    @JSMethod
    public void setUserId(String userId) {
        AdSdk.getInstance().setUserId(userId);
    }

    @JSMethod
    public void setup(JSONObject options) {
        init(options);
    }

    @JSMethod
    public void showBannerAd(JSONObject options, final JSCallback callback) {
        final String unitId = options.getString("unitId");

        String l = options.getString("layout");
        // Checks whether "top" ends with the layout string, so "top", "op" and "" all count as
        // top. A null layout throws.
        boolean isTop = "top".endsWith(l);
        JSONArray margins = options.getJSONArray("margins");
        // slideEnable defaults to false when absent. An explicit null would fail on unboxing.
        boolean slideEnable = options.containsKey("slideEnable") ? options.getBoolean("slideEnable") : false;

        final Activity activity = (Activity) mWXSDKInstance.getContext();

        SlideLayout bannerAdContainer = sBannerAdContainers.get(unitId);
        if (bannerAdContainer == null) {
            bannerAdContainer = new SlideLayout(activity);
            sBannerAdContainers.put(unitId, bannerAdContainer);
        } else if (bannerAdContainer.getChildCount() == 0) {
            sBannerAds.remove(unitId);
        }
        bannerAdContainer.setSlideEnable(slideEnable);
        FrameLayout vg = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int layoutGravity = isTop ? Gravity.TOP : Gravity.BOTTOM;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity | Gravity.CENTER_HORIZONTAL);
        // margins must hold four values in upx: left, top, right, bottom.
        int mLeft = upx2px(activity, margins.getIntValue(0));
        int mTop = upx2px(activity, margins.getIntValue(1));
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            // If the status bar height resource cannot be found, 38 dp is used instead.
            statusBarHeight = Utils.dp2px(activity, 38.0f);
        }
        mTop += statusBarHeight;
        int mRight = upx2px(activity, margins.getIntValue(2));
        int mBottom = upx2px(activity, margins.getIntValue(3));
        params.setMargins(mLeft, mTop, mRight, mBottom);
        // A banner already on screen moves to the place given now.
        if (bannerAdContainer.getParent() != null) {
            ((ViewGroup) bannerAdContainer.getParent()).removeView(bannerAdContainer);
        }
        vg.addView(bannerAdContainer, params);

        AdSdk.BannerAd bannerAd = sBannerAds.get(unitId);
        if (bannerAd == null) {
            int screenWidth = Utils.getScreenWidth(activity);
            int width = screenWidth - mLeft - mRight;
            float realWidth = Utils.px2dp(activity, (float) width);
            final float realHeight;
            if (options.containsKey("height")) {
                float h = options.getFloatValue("height");
                realHeight = Utils.px2dp(activity, (float) upx2px(activity, (int) h));
            } else {
                // With no height given, the banner uses a 6.4:1 aspect ratio, so 320 dp wide gives
                // 50 dp high.
                realHeight = realWidth / 6.4f;
            }

            loadBannerAd(activity, unitId, bannerAdContainer, realWidth, realHeight, callback);
        }
    }

    @JSMethod
    public void showInterstitialAd(JSONObject options, final JSCallback callback) {
        String unitId = options.getString("unitId");

        Activity activity = (Activity) mWXSDKInstance.getContext();

        // 屏幕宽度
        int screenWidth = Utils.getScreenWidth(activity);
        float realWidth = Utils.px2dp(activity, (float) screenWidth);
        // The interstitial is 100 dp narrower than the screen.
        AdSdk.getInstance().loadInterstitialAd(activity, unitId, realWidth - 100f, new AdSdk.InterstitialAdListener() {
            @Override
            public void onError(String id, int code, String message) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onError");
                    data.put("code", code);
                    data.put("message", message);
                    callback.invoke(data);
                }
            }

            @Override
            public void onAdShow(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdShow");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onAdClick(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdClick");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onAdClose(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdClose");
                    callback.invoke(data);
                }
            }

            @Override
            public void onAdLoad(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdLoad");
                    callback.invokeAndKeepAlive(data);
                }
            }
        });
    }

    @JSMethod
    public void showRewardVideoAd(JSONObject options, final JSCallback callback) {
        String unitId = options.getString("unitId");

        Activity activity = (Activity) mWXSDKInstance.getContext();

        // The third argument is always false here.
        AdSdk.getInstance().loadRewardVideoAd(activity, unitId, false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onError(String id, int code, String message) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onError");
                    data.put("code", code);
                    data.put("message", message);
                    callback.invoke(data);
                }
            }

            @Override
            public void onAdShow(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdShow");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onAdClick(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdClick");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onAdClose(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdClose");
                    callback.invoke(data);
                }
            }

            @Override
            public void onAdLoad(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onAdLoad");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onVideoCached(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onVideoCached");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onVideoComplete(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onVideoComplete");
                    callback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onReward(String id) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("id", id);
                    data.put("event", "onReward");
                    callback.invokeAndKeepAlive(data);
                }
            }
        });
    }

    @JSMethod
    public void showSplashAd(JSONObject options, JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        mLogoUrl = options.getString("logoUrl");

        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("logoUrl", mLogoUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The callback is stored after the launch. The result only comes back later through
        // onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE_SPLASH);
        mSplashCallback = callback;
    }
}
