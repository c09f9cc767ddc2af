package com.lordara.a.uniplugin;

import static com.lordara.a.uniplugin.PluginExample.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.image.LoopbackPng;
import ad.server.AdServer;

import adu.loader.ImageLoadManager;
import adu.util.Utils;

import adu.widget.SlideLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.base.TestSupport;
import com.alibaba.fastjson.JSONObject;
import com.lordara.a.AdSdkTestBase;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The plugin's jobs as a uni-app page calls them, against the server replacement and the vendor
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {
    private AdServer server;
    private UniAppHost host;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(new File("stubs/ad/server/policies.json"));
        System.setProperty("adsdk.server", server.url());
        host = new UniAppHost();
        host.requireModule("ad");
        host.call("setup", json("{appId: 'demo-app', userId: 'u1'}"));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("adsdk.server");
    }

    @Test
    public void setupStartsTheImageLoaderThatKeepsImagesInItsDiskCache() throws Exception {
        try (LoopbackPng png = new LoopbackPng()) {
            ImageView view = new ImageView(host.activity);
            ImageLoadManager.getInstance().displayImage(png.url(), view,
                    new DisplayImageOptions.Builder().cacheOnDisk(true).build());
            TestSupport.until(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return view.getDrawable() != null;
                }
            });

            File cached = ImageLoadManager.getInstance().getDiskCache().get(png.url());
            assertEquals(new File(Utils.getDefaultCacheDirectory(host.activity), "uil-images"), cached.getParentFile());
            assertTrue(cached.getName().startsWith(new Md5FileNameGenerator().generate(png.url())));
        }
    }

    @Test
    public void interstitialShowsClosesAndReportsUnderTheUserSetByJs() throws Exception {
        host.call("setUserId", "u2");
        host.call("showInterstitialAd", json("{unitId: 'inter'}"), host.callback("inter"));
        TestSupport.until(host.got("inter", "onAdShow"));
        ViewGroup decor = (ViewGroup) host.activity.getWindow().getDecorView();
        ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(1).performClick();
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClose"), host.events("inter"));
        TestSupport.until(AdSdkTestBase.reported(server, "uId", "u2"));
    }

    @Test
    public void splashEndsInOnAdDismissAlsoWhenTheUserGoesBack() throws Exception {
        host.call("showSplashAd", json("{}"), host.callback("splash"));
        host.runStartedActivity(false);
        host.call("showSplashAd", json("{}"), host.callback("splash back"));
        host.runStartedActivity(true);
        assertEquals(List.of("onAdDismiss"), host.events("splash"));
        assertEquals(List.of("onAdDismiss"), host.events("splash back"));
    }

    @Test
    public void splashComesBackOnlyAfterTheMinimumIntervalSetLast() throws Exception {
        host.call("setMinSplashInterval", 0L);
        host.call("setMinSplashInterval", 60000L);
        host.page.pause().stop().restart().resume();
        assertNull(shadowOf(host.activity).peekNextStartedActivity());
        host.call("setMinSplashInterval", 0L);
        host.page.pause().stop().restart().resume();
        Activity splash = host.runStartedActivity(false);
        assertTrue(splash instanceof SplashActivity);
        assertEquals(0, shadowOf(splash).getResultIntent().getIntExtra("code", -1));
        assertNull(shadowOf(host.activity).peekNextStartedActivity());
    }

    @Test
    public void bannerLoadsThenShowsAtTopSlidesAwayAndShowsAtBottom() throws Exception {
        host.call("loadBannerAd", json("{unitId: 'banner', width: 750, height: 117}"), host.callback("load"));
        TestSupport.until(host.got("load", "onAdLoad"));
        host.call("showBannerAd", json("{unitId: 'banner', layout: 'top', margins: [0, 0, 0, 0], slideEnable: true}"),
                host.callback("top"));
        FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) AdModule.sBannerAdContainers.get("banner").getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.gravity);
        assertEquals(List.of(), host.events("top"));
        SlideLayout container = AdModule.sBannerAdContainers.get("banner");
        ViewParent parent = container.getParent();
        // A frame of the main looper lays the banner out.
        AdSdkTestBase.advance(100);
        drag(container, 60);
        assertSame(parent, container.getParent());
        assertEquals(0f, container.getTranslationX(), 0f);
        drag(container, 900);
        assertNull(container.getParent());

        host.call("destroyBannerAd", json("{unitId: 'banner'}"));
        host.call("showBannerAd", json("{unitId: 'banner', layout: 'bottom', margins: [75, 0, 75, 75]}"),
                host.callback("bottom"));
        TestSupport.until(host.got("bottom", "onAdShow"));
        FrameLayout.LayoutParams bottom = (FrameLayout.LayoutParams) AdModule.sBannerAdContainers.get("banner").getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bottom.gravity);
        int screenWidth = host.activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth / 10, bottom.leftMargin);
        assertEquals(screenWidth / 10, bottom.bottomMargin);
        assertEquals(List.of("onAdLoad", "onAdShow"), host.events("bottom"));
    }

    @Test
    public void bannerOnScreenShownAgainMovesToItsNewPlace() throws Exception {
        host.call("showBannerAd", json("{unitId: 'banner', layout: 'top', margins: [0, 0, 0, 0]}"), host.callback("top"));
        TestSupport.until(host.got("top", "onAdShow"));
        host.call("showBannerAd", json("{unitId: 'banner', layout: 'bottom', margins: [0, 0, 0, 0]}"), host.callback("bottom"));
        SlideLayout container = AdModule.sBannerAdContainers.get("banner");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        WXComponent<?> tag = host.createComponent("ad-banner", "ad-banner", 1080, 169, Map.of("unitId", "banner"));
        assertSame(tag.getHostView(), container.getParent());
        assertEquals(List.of("onAdLoad", "onAdShow"), host.events("top"));
    }

    @Test
    public void bannerComponentLoadsIntoItsViewAndFiresEvents() throws Exception {
        WXComponent<?> banner = host.createComponent("ad-banner", "ad-banner", 1080, 169, Map.of("unitId", "banner"));
        TestSupport.until(host.got("ad-banner", "onAdShow"));
        assertEquals(List.of("onAdLoad", "onAdShow"), host.events("ad-banner"));
        assertSame(banner.getHostView(), AdModule.sBannerAdContainers.get("banner").getParent());
        banner.destroy();
        assertNull(AdModule.sBannerAdContainers.get("banner").getParent());
    }

    @Test
    public void rewardVideoOnABaiduUnitPlaysOnceLoadedRewardsAndCloses() throws Exception {
        host.call("showRewardVideoAd", json("{unitId: 'reward_video_b'}"), host.callback("reward"));
        TestSupport.until(host.got("reward", "onAdShow"));
        AdSdkTestBase.advance(6000);
        TestSupport.until(host.got("reward", "onAdClose"));
        List<String> events = host.events("reward");
        assertTrue(events.toString(), events.containsAll(List.of("onVideoCached", "onAdShow", "onReward", "onVideoComplete")));
        assertEquals("onAdClose", events.get(events.size() - 1));
    }

    @Test
    public void errorsEndTheirCallbacksWithCodeAndMessage() throws Exception {
        host.call("showInterstitialAd", json("{unitId: 'no-such-unit'}"), host.callback("missing"));
        host.call("showBannerAd", json("{unitId: 'inter', layout: 'top', margins: [0, 0, 0, 0]}"), host.callback("wrong type"));
        TestSupport.until(host.got("missing", "onError"));
        TestSupport.until(host.got("wrong type", "onError"));
        assertEquals(-10011, host.received.get("missing").get(0).getIntValue("code"));
        assertEquals(-10012, host.received.get("wrong type").get(0).getIntValue("code"));

        host.call("showSplashAd", json("{}"), host.callback("splash"));
        Intent failed = new Intent().putExtra("id", "r1").putExtra("code", -10013).putExtra("message", "no ad");
        host.module.onActivityResult(AdModule.REQUEST_CODE_SPLASH, Activity.RESULT_OK, failed);
        JSONObject error = host.received.get("splash").get(0);
        assertEquals("onError", error.getString("event"));
        assertEquals(-10013, error.getIntValue("code"));
        assertEquals("no ad", error.getString("message"));
    }

    /** A swipe of dx px across view; then the main looper runs what the swipe posted. */
    private static void drag(ViewGroup view, float dx) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 0 : dx, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
