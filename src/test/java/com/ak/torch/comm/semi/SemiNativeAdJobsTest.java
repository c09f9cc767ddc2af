package com.ak.torch.comm.semi;

import static com.ak.base.TestSupport.recorder;
import static com.ak.base.TestSupport.untilHeard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.ak.base.TestSupport;
import com.ak.torch.SdkServerRule;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.adapter.AppAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plak.bean.PlakAdBean;
import com.ak.torch.shell.base.TorchAdSpace;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SemiNativeAdJobsTest {
    private static final String VIDEO = "http://127.0.0.1/semi.mp4";
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);
    private LoopbackServer apkHost;
    private Activity activity;
    /** Holds the rest of /slow.apk until it opens. */
    private final CountDownLatch gate = new CountDownLatch(1);
    /** What the ad's listeners were told, in order. */
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() throws Exception {
        SdkServerRule.readyToDownload(RuntimeEnvironment.getApplication(), ConnectivityManager.TYPE_MOBILE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        apkHost = new SdkServerRule.ApkHost("/game.apk", 200000) {
            {
                server.createContext("/slow.apk", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        exchange.sendResponseHeaders(200, 200000);
                        exchange.getResponseBody().write(new byte[50000]);
                        exchange.getResponseBody().flush();
                        try {
                            gate.await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        exchange.getResponseBody().write(new byte[150000]);
                        exchange.close();
                    }
                });
            }
        };
    }

    @After
    public void stop() {
        gate.countDown();
        apkHost.stop();
        Core.getInstance().setCustomUI(null);
    }

    /** A semi-native download ad of the SDK's own ad API, with a video, as its loader makes it. */
    private ApiSemiNativeActAdapter semiAd(String key, String apk) throws Exception {
        String url = apkHost.url() + apk;
        PlakAdBean bean = SdkServerRule.plakAd("semi-1", "1201", 11, "{\"key\":\"" + key + "\",\"id\":\"id-" + key
                + "\",\"title\":\"Game\",\"desc\":\"Play it\",\"rank\":1,\"open_type\":1,\"download_url\":\"" + url + "\","
                + "\"material\":{\"title\":\"Game\",\"desc\":\"Play it\",\"btntext\":\"Install\",\"ext_text\":\"Own\","
                + "\"w\":640,\"h\":360,\"video\":\"" + VIDEO + "\"},\"click\":{\"url\":\"" + url + "\",\"package\":\"com.example.game\",\"app_name\":\"Game\"}}");
        AdMediaInfo media = new AdMediaInfo();
        media.setUrl("plak-app");
        media.setWidth(1);
        media.setText("1201");
        media.setHeight(1);
        AdRequest request = new AdRequest(3).setAdSpace(new TorchAdSpace("semi-1")).setSlotIndex(11).setMediaInfo(media);
        TorchNativeAd nativeAd = new TorchNativeAd(new AppAd(new StrategyConfig.SpaceConfig("1201"), bean));
        ApiSemiNativeActAdapter ad = new ApiSemiNativeActAdapter(request, new WeakReference<>(activity), nativeAd,
                new TorchVideoOption.Builder().setAutoPlay(true).build());
        ad.setEventListener(recorder(TorchEventListener.class, told));
        ad.setDownloadListener(recorder(TorchDownloadListener.class, told));
        ad.setVideoListener(recorder(TorchVideoListener.class, told));
        return ad;
    }

    @Test
    public void boundAdIsExposedPlaysItsVideoAndRelaysItsDownload() throws Exception {
        ApiSemiNativeActAdapter ad = semiAd("semi-a", "/game.apk");
        TorchNativeRootView root = new TorchNativeRootView(activity);
        Button install = new Button(activity);
        TorchNativeMediaView media = new TorchNativeMediaView(activity);
        root.addView(install);
        root.addView(media);
        activity.setContentView(root);
        List<View> clicks = new ArrayList<>();
        clicks.add(install);
        ad.bindAdToView(activity, root, clicks);
        ad.bindMediaView(media);
        assertEquals(1, media.getChildCount());

        // Shown on screen: the exposure is told and its first showing reported once, and the video plays.
        untilHeard(told, "onAdShow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        untilHeard(told, "onVideoStart");
        sdk.untilEvent(10);
        assertEquals(1, Collections.frequency(sdk.events(), 10));

        // No dialog is needed without a custom UI: the click downloads the app.
        install.performClick();
        untilHeard(told, "onDownloadCompleted");
        assertTrue(told.indexOf("onAdClick") < told.indexOf("onDownloadStart"));
        assertTrue(told.contains("onDownloadProgress"));
        assertTrue(sdk.events().contains(21));
    }

    @Test
    public void downloadDialogAsksBeforeTheDownloadStarts() throws Exception {
        final List<TorchCustomUI.TorchAdDialog> asked = new ArrayList<>();
        Core.getInstance().setCustomUI(new TorchCustomUI() {
            @Override
            public boolean showDialog(TorchAdDialog adDialog) {
                asked.add(adDialog);
                return false;
            }
        });
        ApiSemiNativeActAdapter ad = semiAd("semi-b", "/game.apk");
        ad.onClick(new View(activity));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("\u51c6\u5907\u4e0b\u8f7dGame", asked.get(0).getMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(told.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilHeard(told, "onAdClick");
        untilHeard(told, "onDownloadStart");
    }

    @Test
    public void downloadStatusChangePausesAndResumesTheAdsDownload() throws Exception {
        ApiSemiNativeActAdapter ad = semiAd("semi-c", "/slow.apk");
        ad.onClick(new View(activity));
        untilHeard(told, "onDownloadStart");
        // Downloading: the change pauses the download kept under the ad's key.
        ad.changeDownloadStatus();
        untilHeard(told, "onDownloadPaused");
        gate.countDown();
        // Paused: the change resumes it.
        ad.changeDownloadStatus();
        untilHeard(told, "onDownloadContinued");
        untilHeard(told, "onDownloadCompleted");
    }
}
