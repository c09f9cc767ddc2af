package com.ak.torch.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ak.base.TestSupport;
import com.ak.torch.SdkServerRule;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plak.bean.PlakAdBean;

import loopback.LoopbackServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);
    private Application app;
    private Activity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A native ad of the SDK's own ad API, made from its ad JSON and kept in the bean cache as its loader does. */
    private TorchNativeAd ad(String key, int openType, String extra) throws Exception {
        PlakAdBean bean = SdkServerRule.plakAd("native-1", "1001", 4, "{\"key\":\"" + key + "\",\"id\":\"id-" + key
                + "\",\"title\":\"Title\",\"desc\":\"Desc\",\"rank\":" + (openType == 1 ? 1 : 0) + ",\"open_type\":" + openType + ",\"zjs\":120,"
                + "\"material\":{\"title\":\"Title\",\"desc\":\"Desc\",\"btntext\":\"Open\",\"ext_text\":\"Own\",\"w\":640,\"h\":360},"
                + extra + "}");
        return new TorchNativeAd(new AppAd(new StrategyConfig.SpaceConfig("1001"), bean));
    }

    private void click(TorchNativeAd ad) {
        View view = new View(activity);
        ad.onAdClick(activity, view, new Point(5, 5), new Point(6, 6));
    }

    @Test
    public void showClickAndCloseAreReportedAndTheClickOpensTheLandingPage() throws Exception {
        TorchNativeAd ad = ad("n1", 0, "\"click\":{\"url\":\"http://127.0.0.1/landing.html\"}");
        View container = new View(activity);
        // The first showing is reported as such (10) through either form, later ones as repeats (11).
        ((AppAd) ad.getINativeAdapter()).onAdShowed(container);
        ad.onAdShowed(container);
        click(ad);
        ad.onAdClosed();
        sdk.untilEvent(10);
        sdk.untilEvent(11);
        sdk.untilEvent(21);
        sdk.untilEvent(31);
        assertEquals(1, Collections.frequency(sdk.events(), 10));
        assertEquals(1, Collections.frequency(sdk.events(), 11));

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ak.torch.shell.landingpage.TorchActivity", page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("type", 0));
        assertEquals("http://127.0.0.1/landing.html", page.getStringExtra("url"));
        assertEquals("n1", page.getStringExtra("key"));
    }

    @Test
    public void clickOpensTheDeepLinkAndReportsTheActivationOnce() throws Exception {
        TestSupport.installApp("com.example.shop", "1.0", "demoapp");
        TorchNativeAd ad = ad("n2", 0, "\"deeplink\":\"demoapp://item?id=7\",\"click\":{\"package\":\"com.example.shop\"}");
        click(ad);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("demoapp://item?id=7"), link.getData());
        click(ad);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Collections.frequency(sdk.events(), 71) == 2 && sdk.events().contains(61);
            }
        });
        assertEquals(1, Collections.frequency(sdk.events(), 61));
    }

    @Test
    public void clickDownloadsTheApkWithNotificationsAndStartsItsInstall() throws Exception {
        SdkServerRule.readyToDownload(app, ConnectivityManager.TYPE_WIFI);
        LoopbackServer apkHost = new SdkServerRule.ApkHost("/app.apk", 4096);
        String url = apkHost.url() + "/app.apk";
        TorchNativeAd ad = ad("n3", 1, "\"download_url\":\"" + url + "\",\"click\":{\"package\":\"com.example.game\",\"app_name\":\"Game\"}");
        click(ad);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && next.getData() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lordara.a.torchadsdkprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(".apk"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        sdk.untilEvent(42);
        assertTrue(sdk.events().contains(41));
        apkHost.stop();
    }

    @Test
    public void clickOpensTheBrowserForABrowserAd() throws Exception {
        TorchNativeAd ad = ad("n4", 2, "\"click\":{\"path\":\"http://127.0.0.1/shop.html\"}");
        click(ad);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/shop.html"), browser.getData());
    }

    @Test
    public void clickOpensTheInstalledAppOfADownloadAd() throws Exception {
        TestSupport.installApp("com.example.tool", "1.0", null);
        TorchNativeAd ad = ad("n5", 1, "\"download_url\":\"http://127.0.0.1/none.apk\",\"click\":{\"package\":\"com.example.tool\"}");
        click(ad);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.tool", launch.getComponent() != null ? launch.getComponent().getPackageName() : launch.getPackage());
        sdk.untilEvent(61);
    }

    @Test
    public void aVideoAdsBridgedPlayerTellsTheHostsVideoCallback() throws Exception {
        String video = "http://127.0.0.1/ad.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(8000, 0));
        AppAd ad = new AppAd(new StrategyConfig.SpaceConfig("1001"), SdkServerRule.plakAd("native-1", "1001", 4,
                "{\"key\":\"n6\",\"material\":{\"w\":640,\"h\":360,\"video\":\"" + video + "\"}}"));
        List<String> told = new ArrayList<>();
        ad.setVideoListener(TestSupport.recorder(OnVideoCallback.class, told));
        activity.setContentView(ad.getVideoView(activity, true, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Collections.singletonList("onVideoPlayed"), told);
    }
}
