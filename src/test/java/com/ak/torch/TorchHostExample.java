package com.ak.torch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.TestSupport;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.factory.BeanFactory;
import com.ak.torch.core.loader.express.ExpressAdLoader;
import com.ak.torch.core.loader.nati.MultiNativeAdLoader;
import com.ak.torch.core.loader.nati.NativeAdLoader;
import com.ak.torch.core.loader.semi.SemiNativeAdLoader;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.loader.view.reward.RewardLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.strategy.DistributionStrategy;
import com.ak.torch.core.strategy.PlatformProvider;
import com.ak.torch.core.view.TorchNativeRootView;
import sdk.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host app of the com.ak.torch SDK under Robolectric: points the SDK at the server
 * replacement, starts it, runs each public loader with the platforms of the server's strategy,
 * shows and clicks what comes back, and prints what its listeners receive.
 * Run: mvn -B test -Dtest=TorchHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class TorchHostExample {
    private final List<Object> answers = new ArrayList<>();

    /** Prints what a loader answers and keeps it. */
    private <T> TorchAdLoaderListener<T> printing(final String name) {
        return new TorchAdLoaderListener<T>() {
            @Override
            public void onAdLoadSuccess(T ads) {
                System.out.println(name + ": loaded " + (ads instanceof List ? ((List) ads).size() + " ads" : "an ad"));
                answers.add(ads);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String message) {
                System.out.println(name + ": failed " + errorCode + " " + message);
                answers.add(errorCode);
            }
        };
    }

    /** Idles the main looper, time going on by ms, until count answers are in. */
    private void await(final int count, long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return answers.size() >= count;
            }
        });
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(new File("stubs/sdk/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        Core.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NativeAdLoader one = new NativeAdLoader(new TorchAdSpace("native-1"), this.<List<TorchNativeAd>>printing("native-1"));
        one.setAdCount(1);
        one.loadAds();
        NativeAdLoader three = new NativeAdLoader(new TorchAdSpace("native-3"), this.<List<TorchNativeAd>>printing("native-3"));
        three.setAdCount(3);
        three.loadAds();
        await(2, 0);
        for (Object answer : answers) {
            for (TorchNativeAd ad : (List<TorchNativeAd>) answer) {
                FrameLayout container = new FrameLayout(activity);
                activity.setContentView(container);
                ad.onAdShowed(container);
                ad.onAdClick(activity, container, null, null);
                Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                System.out.println("  platform " + ad.getAdPlId() + " \"" + ad.getTitle() + "\" shown, clicked: opens "
                        + (opened == null ? null : opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getData()));
            }
        }

        new MultiNativeAdLoader(this.<List<TorchNativeAd>>printing("native-1 + native-3"),
                new TorchAdSpace("native-1"), new TorchAdSpace("native-3")).loadAds();
        await(3, 0);

        new ExpressAdLoader(activity, new TorchAdSpace("express-1"), new ExpressAdSize(320, 0),
                this.<List<TorchExpressAd>>printing("express-1")).loadAds();
        await(4, 0);
        TorchExpressAd express = ((List<TorchExpressAd>) answers.get(3)).get(0);
        express.setInteractionListener(new TorchExpressInteractionListener<TorchExpressAd>() {
            @Override
            public void onAdClick(TorchExpressAd ad) {
                System.out.println("  express ad clicked");
            }

            @Override
            public void onAdShow(TorchExpressAd ad) {
                System.out.println("  express ad shown");
            }
        });
        activity.setContentView(express.getExpressView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        new SemiNativeAdLoader(activity, this.<List<TorchSemiNativeAd>>printing("semi-1"), new TorchAdSpace("semi-1")).loadAds();
        await(5, 0);
        TorchSemiNativeAd semi = ((List<TorchSemiNativeAd>) answers.get(4)).get(0);
        semi.setEventListener(new TorchEventListener<TorchSemiNativeAd>() {
            @Override
            public void onAdShow(TorchSemiNativeAd ad) {
                System.out.println("  semi-native ad shown: " + ad.getTitle());
            }

            @Override
            public void onAdClick(TorchSemiNativeAd ad) {
                System.out.println("  semi-native ad clicked");
            }

            @Override
            public void onAdCreativeClick(TorchSemiNativeAd ad) {
                System.out.println("  semi-native ad creative clicked");
            }
        });
        TorchNativeRootView root = new TorchNativeRootView(activity);
        View button = new View(activity);
        root.addView(button);
        activity.setContentView(root);
        semi.bindAdToView(root, new ArrayList<>(Collections.singletonList(button)));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        new RewardLoader(activity, new TorchAdSpace("reward-1"), this.<RewardAdData>printing("reward-1")).loadAds();
        await(6, 0);
        RewardAdData reward = (RewardAdData) answers.get(5);
        reward.setListener(new TorchAdRewardListener() {
            @Override
            public void onAdShow() {
                System.out.println("  reward video shown");
            }

            @Override
            public void onAdClick() {
                System.out.println("  reward video clicked");
            }

            @Override
            public void onReward() {
                System.out.println("  reward granted");
            }

            @Override
            public void onAdClose() {
                System.out.println("  reward video closed");
            }
        });
        reward.show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));

        AdRequest splashRequest = new AdRequest(6).setAdSpace(new TorchAdSpace("splash-1")).setSlotIndex(6);
        new DistributionStrategy<TorchNativeSplashAd>().request(splashRequest, activity, null, new AdLoadCallback<TorchNativeSplashAd>() {
            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                System.out.println("splash-1: failed " + errorCode + " " + errorMsg);
                answers.add(errorCode);
            }

            @Override
            public void onRequestSuccess(AdSuccessResult<TorchNativeSplashAd> result) {
                System.out.println("splash-1: loaded on platform " + result.data.getAdPlId());
                answers.add(result.data);
            }
        }, new TorchAdViewListener() {
            @Override
            public void onAdShow() {
                System.out.println("  splash shown");
            }

            @Override
            public void onAdClick() {
                System.out.println("  splash clicked");
            }

            @Override
            public void onAdClose() {
                System.out.println("  splash closed");
            }
        }, 0, 0, "");
        await(7, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));

        new NativeAdLoader(new TorchAdSpace("missing-1"), this.<List<TorchNativeAd>>printing("missing-1")).loadAds();
        await(8, 0);

        // what Core.init starts on the next launch: the SDKs of the platforms the cached strategies name
        for (AdMediaInfo platform : new PlatformProvider().getPlatforms()) {
            System.out.println("code 102013 starts the SDK of platform " + platform.getWidth() + " with app key " + platform.getUrl());
            BeanFactory.getInstance().invoke(102013, platform.getWidth(), platform.getUrl());
        }
        server.stop();
    }
}
