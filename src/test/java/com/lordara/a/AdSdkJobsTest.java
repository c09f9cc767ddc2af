package com.lordara.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.adapter.BaiduAdapter;
import ad.adapter.KsAdProvider;
import ad.adapter.MintegralAdapter;
import ad.adapter.MobAdapter;
import ad.server.AdServer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.base.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each job from AdSdk.getInstance() after init, through the adapters and the vendor stand-ins,
 * ending in its listener's events.
 */
public class AdSdkJobsTest extends AdSdkTestBase {

    @Test
    public void initStartsEveryVendorAndCallsOnSuccess() throws Exception {
        init("demo-app");
        assertEquals(Arrays.asList("onSuccess"), events);
        Field field = AdSdk.class.getDeclaredField("vendorAdapters");
        field.setAccessible(true);
        Map<?, ?> vendors = (Map<?, ?>) field.get(sdk);
        assertEquals(4, vendors.size());
        assertTrue(vendors.get("b") instanceof BaiduAdapter);
        assertTrue(vendors.get("k") instanceof KsAdProvider);
        assertTrue(vendors.get("m") instanceof MintegralAdapter);
        assertTrue(vendors.get("f") instanceof MobAdapter);
        TestSupport.until(reported(server, "cId", "300000"));
    }

    @Test
    public void initGivesTheKVendorAnAsciiVersionNameOnAnArabicDevice() throws Exception {
        File policies = File.createTempFile("policies", ".json");
        policies.deleteOnExit();
        Files.write(policies.toPath(), "{\"pkg-app\": {\"vendors\": {\"k\": {\"appId\": \"90001\", \"packageName\": \"com.example.demo\"}}, \"units\": {}}}".getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new AdServer(policies);
        System.setProperty("adsdk.server", server.url());
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            init("pkg-app");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList("onSuccess"), events);
        assertTrue(AdHelper.kVersionName, AdHelper.kVersionName.matches("1\\.[0-9]\\.[0-9]"));
    }

    @Test
    public void splashShowsTakesAClickAndDismisses() throws Exception {
        init("demo-app");
        sdk.loadSplashAd(activity, "splash", container, 3000, recorder(AdSdk.SplashAdListener.class));
        TestSupport.until(called("onAdShow"));
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        advance(6000);
        assertEquals(Arrays.asList("onSuccess", "onAdShow", "onAdClick", "onAdDismiss"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoLoadsPlaysAndRewardsThroughTheServersCheck() throws Exception {
        init("demo-app");
        sdk.loadRewardVideoAd(activity, "reward_video", false, recorder(AdSdk.RewardVideoAdListener.class));
        TestSupport.until(called("onAdShow"));
        advance(6000);
        TestSupport.until(called("onAdClose"));
        assertEquals(Arrays.asList("onSuccess", "onAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onReward", "onAdClose"), events);
    }

    @Test
    public void rewardIsWithheldWhenTheReportCheckFails() throws Exception {
        init("demo-app");
        sdk.loadRewardVideoAd(activity, "reward_video", false, recorder(AdSdk.RewardVideoAdListener.class));
        TestSupport.until(called("onAdShow"));
        server.stop();
        advance(6000);
        TestSupport.until(called("onAdClose"));
        assertFalse(events.contains("onReward"));
    }

    @Test
    public void interstitialShowsTakesAClickAndCloses() throws Exception {
        init("demo-app");
        sdk.loadInterstitialAd(activity, "inter", 300, recorder(AdSdk.InterstitialAdListener.class));
        TestSupport.until(called("onAdShow"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup ad = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onSuccess", "onAdLoad", "onAdShow", "onAdClick", "onAdClose"), events);
        assertNull(ad.getParent());
    }

    @Test
    public void bannerRefreshesUntilDestroyed() throws Exception {
        init("demo-app");
        sdk.loadBannerAd(activity, "banner", container, 320, 50, recorder(AdSdk.BannerAdListener.class));
        TestSupport.until(called("onAdShow"));
        AdSdk.BannerAd banner = (AdSdk.BannerAd) args.get("onAdLoad")[1];
        banner.setRefreshInterval(30);
        advance(30000);
        assertEquals(Arrays.asList("onSuccess", "onAdLoad", "onAdShow", "onAdShow"), events);
        assertTrue(text(container).contains("#2"));
        banner.destroy();
        advance(60000);
        assertEquals(4, events.size());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeExpressFeedDeliversTheCountAsked() throws Exception {
        init("demo-app");
        sdk.loadNativeExpressAd(activity, "feed", 300, 2, recorder(AdSdk.NativeExpressAdListener.class));
        TestSupport.until(called("onAdLoad"));
        List<?> ads = (List<?>) args.get("onAdLoad")[0];
        assertEquals(2, ads.size());
        AdSdk.NativeExpressAd ad = (AdSdk.NativeExpressAd) ads.get(1);
        ad.render(container);
        assertEquals("Feed 2003 #2", text(container));
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onSuccess", "onAdLoad", "onAdShow", "onAdClick"), events);
        assertEquals(ad.getId(), args.get("onAdShow")[0]);
    }

    @Test
    public void drawVideoListDeliversTheCountAsked() throws Exception {
        init("demo-app");
        sdk.loadDrawVideoAd(activity, "draw_video", 2, recorder(AdSdk.DrawVideoAdListener.class));
        TestSupport.until(called("onAdLoad"));
        List<?> ads = (List<?>) args.get("onAdLoad")[0];
        assertEquals(2, ads.size());
        AdSdk.DrawVideoAd ad = (AdSdk.DrawVideoAd) ads.get(0);
        ad.render(container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("onSuccess", "onAdLoad", "onAdShow", "onAdClick"), events);
        assertEquals(ad.getId(), args.get("onAdClick")[0]);
    }

    @Test
    public void drawVideoEntryRendersAndReportsTheEntryClicked() throws Exception {
        init("demo-app");
        sdk.loadDrawVideoEntry(activity, "draw_entry", recorder(AdSdk.DrawVideoEntryListener.class));
        TestSupport.until(called("onLoad"));
        AdSdk.DrawVideoEntry entry = (AdSdk.DrawVideoEntry) args.get("onLoad")[1];
        assertEquals(args.get("onLoad")[0], entry.getId());
        entry.render(container);
        ((LinearLayout) container.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Arrays.asList("onSuccess", "onLoad", "onClick"), events);
        assertEquals(2, args.get("onClick")[1]);
    }

    @Test
    public void drawVideoFragmentPlaysTheContentPageWithADrawAdInside() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity = host;
        init("demo-app");
        Fragment fragment = sdk.getDrawVideoFragment(host, "draw_feed", recorder(AdSdk.DrawVideoListener.class));
        FrameLayout page = new FrameLayout(host);
        page.setId(View.generateViewId());
        host.setContentView(page);
        host.getSupportFragmentManager().beginTransaction().add(page.getId(), fragment).commitNow();
        TestSupport.until(called("onVideoStart"));
        advance(5000);
        assertEquals(Arrays.asList("onSuccess", "onVideoShow", "onVideoStart", "onVideoComplete"), events);
        assertEquals("9000105-1", args.get("onVideoStart")[0]);
        // The sub item after the page's videos holds a draw video ad of the dv unit.
        View next = ((ViewGroup) fragment.getView()).getChildAt(1);
        for (int i = 0; i < 4; i++) {
            next.performClick();
        }
        assertTrue(text(fragment.getView()).contains("Draw video 9000103"));
    }

    @Test
    public void unknownAdNameEndsInItsErrorCode() throws Exception {
        init("demo-app");
        sdk.loadSplashAd(activity, "nope", container, 3000, recorder(AdSdk.SplashAdListener.class));
        sdk.loadRewardVideoAd(activity, "nope", false, recorder(AdSdk.RewardVideoAdListener.class));
        sdk.loadInterstitialAd(activity, "nope", 300, recorder(AdSdk.InterstitialAdListener.class));
        sdk.loadBannerAd(activity, "nope", container, 320, 50, recorder(AdSdk.BannerAdListener.class));
        sdk.loadNativeExpressAd(activity, "nope", 300, 2, recorder(AdSdk.NativeExpressAdListener.class));
        sdk.loadDrawVideoAd(activity, "nope", 2, recorder(AdSdk.DrawVideoAdListener.class));
        sdk.loadDrawVideoEntry(activity, "nope", recorder(AdSdk.DrawVideoEntryListener.class));
        assertNull(sdk.getDrawVideoFragment(activity, "nope", recorder(AdSdk.DrawVideoListener.class)));
        // A unit of another type.
        sdk.loadInterstitialAd(activity, "banner", 300, recorder(AdSdk.InterstitialAdListener.class));
        advance(11000);
        assertEquals(Arrays.asList("onSuccess", "onError:-10011", "onError:-10011", "onError:-10011", "onError:-10011",
                "onError:-10011", "onError:-10011", "onError:-10011", "onError:-10012"), events);
    }

    @Test
    public void badInputFailsBeforeAnyLoad() throws Exception {
        try {
            sdk.init(null, new AdConfig.Builder().appId("demo-app").build(), null);
            throw new AssertionError("init without a context went on");
        } catch (NullPointerException e) {
            assertEquals("context is null", e.getMessage());
        }
        assertFalse(sdk.isWorking());
        init("demo-app");
        sdk.loadSplashAd(activity, "splash", null, 3000, recorder(AdSdk.SplashAdListener.class));
        advance(6000);
        assertEquals(Arrays.asList("onSuccess", "onError:-10002"), events);
    }

    @Test
    public void unknownAppIdFailsInitAndEveryLoad() throws Exception {
        init("no-such-app");
        sdk.loadInterstitialAd(activity, "inter", 300, recorder(AdSdk.InterstitialAdListener.class));
        TestSupport.until(called("onError:-10000"));
        assertEquals(Arrays.asList("onFailure", "onError:-10000"), events);
    }

    @Test
    public void loadRetriedFromThePolicyFailuresOnErrorHearsItsOwnError() throws Exception {
        init("no-such-app");
        sdk.loadDrawVideoEntry(activity, "draw_entry", new AdSdk.DrawVideoEntryListener() {
            @Override
            public void onError(String requestId, int errorCode, String message) {
                sdk.loadDrawVideoEntry(activity, "draw_entry", recorder(AdSdk.DrawVideoEntryListener.class));
            }

            @Override
            public void onLoad(String requestId, AdSdk.DrawVideoEntry entry) {
            }

            @Override
            public void onClick(String requestId, int position) {
            }
        });
        TestSupport.until(called("onError:-10000"));
        assertEquals(Arrays.asList("onFailure", "onError:-10000"), events);
    }

    /** The texts shown under view, joined. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
