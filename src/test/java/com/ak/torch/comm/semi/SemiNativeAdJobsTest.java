package com.ak.torch.comm.semi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.ak.base.TestSupport;
import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.adapter.AppAd;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plak.bean.PlakAdBean;
import com.ak.torch.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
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
    private SdkServer server;
    private HttpServer apkHost;
    private Application app;
    private Activity activity;
    /** Holds the rest of /slow.apk until it opens. */
    private final CountDownLatch gate = new CountDownLatch(1);
    /** What the ad's listeners were told, in order. */
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void start() throws Exception {
        TestSupport.freshContext();
        server = new SdkServer(new File("stubs/com/ak/torch/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        app = RuntimeEnvironment.getApplication();
        Core.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The system installer, which opens the downloaded APK.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("content");
        apk.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apk);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        apkHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apkHost.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new byte[200000];
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        apkHost.createContext("/slow.apk", new HttpHandler() {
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
        apkHost.start();
    }

    @After
    public void stop() {
        gate.countDown();
        server.stop();
        apkHost.stop(0);
        Core.getInstance().setCustomUI(null);
    }

    /** A semi-native download ad of the SDK's own ad API, with a video, as its loader makes it. */
    private ApiSemiNativeActAdapter semiAd(String key, String apk) throws Exception {
        String url = "http://127.0.0.1:" + apkHost.getAddress().getPort() + apk;
        JSONObject json = new JSONObject("{\"key\":\"" + key + "\",\"id\":\"id-" + key + "\",\"title\":\"Game\",\"desc\":\"Play it\","
                + "\"rank\":1,\"open_type\":1,\"download_url\":\"" + url + "\","
                + "\"material\":{\"title\":\"Game\",\"desc\":\"Play it\",\"btntext\":\"Install\",\"ext_text\":\"Own\","
                + "\"w\":640,\"h\":360,\"video\":\"" + VIDEO + "\"},\"click\":{\"url\":\"" + url + "\",\"package\":\"com.example.game\",\"app_name\":\"Game\"}}");
        PlakAdBean bean = new PlakAdBean(new AdRequestInfo("plak-app", "semi-1", "1201", "req-" + key,
                System.currentTimeMillis(), 1, 0, 11, new JSONArray()), json);
        BeanFileCache.saveToFile(bean);
        AdMediaInfo media = new AdMediaInfo();
        media.setUrl("plak-app");
        media.setWidth(1);
        media.setText("1201");
        media.setHeight(1);
        AdRequest request = new AdRequest(3).setAdSpace(new TorchAdSpace("semi-1")).setSlotIndex(11).setMediaInfo(media);
        TorchNativeAd nativeAd = new TorchNativeAd(new AppAd(new StrategyConfig.SpaceConfig("1201"), bean));
        ApiSemiNativeActAdapter ad = new ApiSemiNativeActAdapter(request, new WeakReference<>(activity), nativeAd,
                new TorchVideoOption.Builder().setAutoPlay(true).build());
        ad.setEventListener(new TorchEventListener<TorchSemiNativeAd>() {
            @Override
            public void onAdShow(TorchSemiNativeAd a) {
                told.add("show");
            }

            @Override
            public void onAdClick(TorchSemiNativeAd a) {
                told.add("click");
            }

            @Override
            public void onAdCreativeClick(TorchSemiNativeAd a) {
                told.add("creative click");
            }
        });
        ad.setDownloadListener(new TorchDownloadListener<TorchSemiNativeAd>() {
            @Override
            public void onDownloadStart(TorchSemiNativeAd a) {
                told.add("download start");
            }

            @Override
            public void onDownloadProgress(TorchSemiNativeAd a, int progress) {
                told.add("download progress");
            }

            @Override
            public void onDownloadPaused(TorchSemiNativeAd a) {
                told.add("download paused");
            }

            @Override
            public void onDownloadContinued(TorchSemiNativeAd a) {
                told.add("download continued");
            }

            @Override
            public void onDownloadCanceled(TorchSemiNativeAd a) {
            }

            @Override
            public void onDownloadFailed(TorchSemiNativeAd a) {
                told.add("download failed");
            }

            @Override
            public void onDownloadCompleted(TorchSemiNativeAd a) {
                told.add("download completed");
            }

            @Override
            public void onInstallCompleted(TorchSemiNativeAd a, String packageName) {
            }
        });
        ad.setVideoListener(new TorchVideoListener<TorchSemiNativeAd>() {
            @Override
            public void onVideoLoad(TorchSemiNativeAd a) {
            }

            @Override
            public void onVideoStart(TorchSemiNativeAd a) {
                told.add("video start");
            }

            @Override
            public void onVideoPaused(TorchSemiNativeAd a) {
            }

            @Override
            public void onVideoContinue(TorchSemiNativeAd a) {
            }

            @Override
            public void onVideoCompleted(TorchSemiNativeAd a) {
            }
        });
        return ad;
    }

    private List<Integer> events() {
        List<Integer> events = new ArrayList<>();
        for (String body : server.received("/log/upload")) {
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(body);
            } catch (Exception ignored) {
                // not a record
            }
            if ("event".equals(json.optString("kind"))) {
                events.add(json.optInt("event"));
            }
        }
        return events;
    }

    private void until(final String what) throws InterruptedException {
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return told.contains(what);
            }
        });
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
        until("show");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until("video start");
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return events().contains(10);
            }
        });
        assertEquals(1, Collections.frequency(events(), 10));

        // No dialog is needed without a custom UI: the click downloads the app.
        install.performClick();
        until("download completed");
        assertTrue(told.indexOf("click") < told.indexOf("download start"));
        assertTrue(told.contains("download progress"));
        assertTrue(events().contains(21));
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
        until("click");
        until("download start");
    }

    @Test
    public void downloadStatusChangePausesAndResumesTheAdsDownload() throws Exception {
        ApiSemiNativeActAdapter ad = semiAd("semi-c", "/slow.apk");
        ad.onClick(new View(activity));
        until("download start");
        // Downloading: the change pauses the download kept under the ad's key.
        ad.changeDownloadStatus();
        until("download paused");
        gate.countDown();
        // Paused: the change resumes it.
        ad.changeDownloadStatus();
        until("download continued");
        until("download completed");
    }
}
