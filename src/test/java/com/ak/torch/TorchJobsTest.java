package com.ak.torch;

import static com.ak.base.TestSupport.recorder;
import static com.ak.base.TestSupport.untilHeard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.TestSupport;
import com.ak.base.utils.DeviceInfo;
import com.ak.torch.SdkServerRule.Loaded;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.adapter.AppAd;
import com.ak.torch.core.factory.BeanFactory;
import com.ak.torch.core.loader.express.ExpressAdLoader;
import com.ak.torch.core.loader.nati.MultiNativeAdLoader;
import com.ak.torch.core.loader.nati.NativeAdLoader;
import com.ak.torch.core.loader.semi.SemiNativeAdLoader;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.loader.view.reward.RewardLoader;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.strategy.DistributionStrategy;
import com.ak.torch.core.strategy.PlatformProvider;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plak.bean.PlakAdBean;
import com.ak.torch.shell.base.TorchAdSpace;
import com.lordara.a.R;
import com.oppo.mobad.api.MobAdManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The jobs of the platform modules, from Core.init as the host app runs them, on SdkServer and
 * the ad SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchJobsTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);
    private Activity activity;

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void multiSpaceNativeLoadGathersTheAdsOfEachSpaceWhichAreShownAndClicked() throws Exception {
        Loaded<List<TorchNativeAd>> loaded = new Loaded<>();
        new MultiNativeAdLoader(loaded, new TorchAdSpace("native-1"), new TorchAdSpace("native-3")).loadAds();
        loaded.await();
        Set<String> spaces = new HashSet<>();
        for (TorchNativeAd ad : loaded.ads) {
            spaces.add(ad.getAdSpaceId());
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            ad.onAdShowed(container);
            ad.onAdClick(activity, container, null, null);
        }
        // the platform spaces of both: native-1 on the own or the GDT ad API, native-3 on an SDK
        assertEquals(spaces.toString(), 2, spaces.size());
        sdk.untilEvent(10);
        sdk.untilEvent(21);
    }

    @Test
    public void expressAdsRenderIntoTheirLayoutAndTheCloseButtonRemovesThem() throws Exception {
        Loaded<List<TorchExpressAd>> loaded = new Loaded<>();
        new ExpressAdLoader(activity, new TorchAdSpace("express-1"), new ExpressAdSize(320, 0), loaded).loadAds();
        loaded.await();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        // Show mode 10: the big image template, with the ad's description and source; every ad of the load renders so.
        for (TorchExpressAd each : loaded.ads) {
            View view = each.getExpressView();
            assertEquals("A plain ad of the replacement server", ((TextView) view.findViewById(R.id.torch_item_ad_title)).getText().toString());
        }
        View view = loaded.ads.get(0).getExpressView();
        host.addView(view);
        assertEquals("Ad \u5e7f\u544a", ((TextView) view.findViewById(R.id.torch_item_ad_source)).getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.torch_item_ad_download).getVisibility());
        advance(1000);
        sdk.untilEvent(10);
        view.findViewById(R.id.torch_item_delete_btn).performClick();
        assertEquals(0, host.getChildCount());
        sdk.untilEvent(31);
    }

    @Test
    public void anExpressAdWhoseMaterialGivesNoImageSizeRendersInTheSmallImageLayout() throws Exception {
        // No "w" and "h" in the material: image width 0, show mode 11.
        PlakAdBean bean = SdkServerRule.plakAd("express-1", "1101", 14, "{\"key\":\"nosize\",\"id\":\"id-nosize\",\"rank\":0,"
                + "\"material\":{\"title\":\"Ad\",\"desc\":\"No size given\",\"contentimg\":\"https://res.example/res/cover.png\"},"
                + "\"click\":{\"url\":\"https://landing.example/page\"}}");
        AdMediaInfo media = new AdMediaInfo();
        media.setUrl("plak-app");
        media.setWidth(1);
        media.setText("1101");
        AdRequest request = new AdRequest(3).setAdSpace(new TorchAdSpace("express-1")).setSlotIndex(14).setMediaInfo(media);
        request.setListener(new StrategyConfig.SpaceConfig("1101"));
        TorchNativeAd ad = new TorchNativeAd(new AppAd(request.getListener(), bean));
        View view = ApiAdLoader.expressOf(request, Collections.singletonList(ad), activity).get(0).getExpressView();
        assertEquals("No size given", ((TextView) view.findViewById(R.id.torch_item_ad_title)).getText().toString());
    }

    @Test
    public void semiNativeAdsAreBoundToTheHostViews() throws Exception {
        Loaded<List<TorchSemiNativeAd>> loaded = new Loaded<>();
        new SemiNativeAdLoader(activity, loaded, new TorchAdSpace("semi-1")).loadAds();
        loaded.await();
        TorchSemiNativeAd ad = loaded.ads.get(0);
        TorchNativeRootView root = new TorchNativeRootView(activity);
        View button = new View(activity);
        root.addView(button);
        activity.setContentView(root);
        ad.bindAdToView(root, new ArrayList<>(Collections.singletonList(button)));
        button.performClick();
        sdk.untilEvent(21);
    }

    @Test
    public void rewardVideoPlaysToItsReward() throws Exception {
        Loaded<RewardAdData> loaded = new Loaded<>();
        new RewardLoader(activity, new TorchAdSpace("reward-1"), loaded).loadAds();
        loaded.await();
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        loaded.ads.setListener(recorder(TorchAdRewardListener.class, events));
        loaded.ads.show(activity);
        advance(10000);
        untilHeard(events, "onAdClose");
        assertEquals(Arrays.asList("onAdShow", "onReward", "onAdClose"), events);
    }

    @Test
    public void renderSplashIsShownAndClosed() throws Exception {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final Object[] splash = new Object[1];
        AdRequest request = new AdRequest(6).setAdSpace(new TorchAdSpace("splash-1")).setSlotIndex(6);
        new DistributionStrategy<TorchNativeSplashAd>().request(request, activity, null, new AdLoadCallback<TorchNativeSplashAd>() {
            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onRequestSuccess(AdSuccessResult<TorchNativeSplashAd> result) {
                splash[0] = result.data;
            }
        }, recorder(TorchAdViewListener.class, events), 0, 0, "");
        TestSupport.until(new BooleanSupplier() {
            @Override public boolean getAsBoolean() { return splash[0] != null; }
        });
        advance(7000);
        untilHeard(events, "onAdClose");
        assertEquals(Arrays.asList("onAdShow", "onAdClose"), events);
        sdk.untilEvent(31);
    }

    @Test
    public void aSpaceTheAdServerDoesNotKnowEndsInTheLoadersFailure() throws Exception {
        Loaded<List<TorchNativeAd>> loaded = new Loaded<>();
        new NativeAdLoader(new TorchAdSpace("missing-1"), loaded).loadAds();
        loaded.await();
        assertTrue(loaded.ads == null && loaded.code != 0);
    }

    @Test
    public void aNativeLoaderDestroyedWhileItsRequestIsOutDropsTheAnswer() throws Exception {
        Loaded<List<TorchNativeAd>> loaded = new Loaded<>();
        NativeAdLoader loader = new NativeAdLoader(new TorchAdSpace("native-3"), loaded);
        loader.loadAds();
        loader.destroy();
        // native-3 answers on the main thread; 2 is the strategy's result, reported just before the loader is told
        sdk.untilEvent(2);
        assertTrue(loaded.ads == null && loaded.code == 0);
    }

    @Test
    public void csjAndOppoSdksStartThroughCode102013() throws Exception {
        // OPPO's SDK is started on OPPO phones only; the brand is read once a process
        ShadowBuild.setBrand("OPPO");
        Field brand = DeviceInfo.class.getDeclaredField("brand");
        brand.setAccessible(true);
        brand.set(null, null);
        SdkServerRule.strategy("splash-1");
        List<Integer> started = new ArrayList<>();
        for (AdMediaInfo platform : new PlatformProvider().getPlatforms()) {
            started.add(platform.getWidth());
            BeanFactory.getInstance().invoke(102013, platform.getWidth(), platform.getUrl());
        }
        brand.set(null, null);
        assertEquals(new HashSet<>(Arrays.asList(9, 4)), new HashSet<>(started));
        TestSupport.until(new BooleanSupplier() {
            @Override public boolean getAsBoolean() { return MobAdManager.getInstance().isInited(); }
        });
    }
}
