package com.lordara.a.uniplugin;

import ad.server.AdServer;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.base.TestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordara.a.AdSdkTestBase;
import com.lordara.a.R;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The plugin's start: a uni-app page's JS calls, played by UniAppHost under Robolectric against
 * the aggregator's server replacement and the vendor stand-ins, printing each event that JS
 * receives. Run it with: mvn -B test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    static JSONObject json(String js) {
        return JSON.parseObject(js);
    }

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(new File("stubs/ad/server/policies.json"));
        System.setProperty("adsdk.server", server.url());
        UniAppHost host = new UniAppHost();
        System.out.println("registered: " + host.plugins);
        host.requireModule("ad");

        host.call("init", json("{appId: 'demo-app', userId: 'u1'}"));
        host.call("setUserId", "u2");
        System.out.println("sdkVersion " + host.call("sdkVersion") + ", pluginVersion " + host.call("pluginVersion"));

        File logo = new File(host.activity.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(300, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.call("showSplashAd", json("{logoUrl: 'file://" + logo + "'}"), host.callback("showSplashAd"));
        ImageView logoView = host.runStartedActivity(false).findViewById(R.id.splash_logo);
        System.out.println("splash logo shown: " + (logoView.getDrawable() != null));

        host.call("setMinSplashInterval", 0L);
        host.page.pause().stop().restart().resume();
        System.out.println("back in the foreground: " + host.runStartedActivity(false).getLocalClassName() + " ran");

        host.call("loadBannerAd", json("{unitId: 'banner', width: 750, height: 117}"), host.callback("loadBannerAd"));
        TestSupport.until(host.got("loadBannerAd", "onAdLoad"));
        // Shows the preloaded banner; its events keep going to loadBannerAd's callback.
        host.call("showBannerAd", json("{unitId: 'banner', layout: 'top', margins: [0, 0, 0, 0], slideEnable: true}"),
                host.callback("showBannerAd top"));
        host.call("destroyBannerAd", json("{unitId: 'banner'}"));
        host.call("showBannerAd", json("{unitId: 'banner', layout: 'bottom', margins: [20, 0, 20, 40]}"),
                host.callback("showBannerAd bottom"));
        TestSupport.until(host.got("showBannerAd bottom", "onAdShow"));
        host.call("destroyBannerAd", json("{unitId: 'banner'}"));

        WXComponent<?> banner = host.createComponent("ad-banner", "ad-banner", 1080, 169,
                Map.of("unitId", "banner"));
        TestSupport.until(host.got("ad-banner", "onAdShow"));
        banner.destroy();

        host.call("showInterstitialAd", json("{unitId: 'inter'}"), host.callback("showInterstitialAd"));
        TestSupport.until(host.got("showInterstitialAd", "onAdShow"));
        // The user closes the interstitial with the stand-in's close button.
        ViewGroup decor = (ViewGroup) host.activity.getWindow().getDecorView();
        ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(1).performClick();
        TestSupport.until(host.got("showInterstitialAd", "onAdClose"));

        host.call("showRewardVideoAd", json("{unitId: 'reward_video'}"), host.callback("showRewardVideoAd"));
        TestSupport.until(host.got("showRewardVideoAd", "onAdShow"));
        AdSdkTestBase.advance(6000);
        TestSupport.until(host.got("showRewardVideoAd", "onAdClose"));

        host.call("showInterstitialAd", json("{unitId: 'no-such-unit'}"), host.callback("showInterstitialAd missing"));
        TestSupport.until(host.got("showInterstitialAd missing", "onError"));
        host.module.destroy();
        server.stop();
    }
}
