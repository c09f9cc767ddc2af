package com.ak.torch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ak.base.TestSupport;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.strategy.StrategyRequester;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.loader.nati.NativeAdLoader;
import com.ak.torch.plak.bean.PlakAdBean;
import sdk.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import loopback.LoopbackServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK's server replacement on loopback for each test and points the SDK at it, with
 * Core.init when asked; reads the log records the server received. Its static helpers make the
 * ads, strategies, APK host and device that the com.ak.torch tests share.
 */
public class SdkServerRule extends ExternalResource {
    private final boolean init;
    public SdkServer server;

    public SdkServerRule(boolean init) {
        this.init = init;
    }

    @Override
    protected void before() throws Throwable {
        TestSupport.freshContext();
        server = new SdkServer(new File("stubs/sdk/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        if (init) {
            Core.getInstance().init(RuntimeEnvironment.getApplication());
        }
    }

    @Override
    protected void after() {
        server.stop();
        GlobalConfig.configHost = "";
    }

    /** The log records of that kind the server received, in order. */
    public List<JSONObject> records(String kind) {
        List<JSONObject> records = new ArrayList<>();
        for (String body : server.received("/log/upload")) {
            try {
                JSONObject json = new JSONObject(body);
                if (kind.equals(json.optString("kind"))) {
                    records.add(json);
                }
            } catch (JSONException ignored) {
                // not a record
            }
        }
        return records;
    }

    /** The event codes of the reports the server received, in order. */
    public List<Integer> events() {
        List<Integer> events = new ArrayList<>();
        for (JSONObject record : records("event")) {
            events.add(record.optInt("event"));
        }
        return events;
    }

    public void untilEvent(final int event) throws InterruptedException {
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return events().contains(event);
            }
        });
    }

    /** Starts a native load of count ads of the space; its answer comes to the Loaded returned. */
    public static Loaded<List<TorchNativeAd>> loadNative(String space, int count) {
        Loaded<List<TorchNativeAd>> loaded = new Loaded<>();
        NativeAdLoader loader = new NativeAdLoader(new TorchAdSpace(space), loaded);
        loader.setAdCount(count);
        loader.loadAds();
        return loaded;
    }

    /** Fetches and saves the space's strategy from the server, as a load does first. */
    public static StrategyConfig strategy(String space) throws InterruptedException {
        final StrategyConfig[] strategy = new StrategyConfig[1];
        new StrategyRequester(space).request(new StrategyRequester.RequestCallback() {
            @Override
            public void onStrategyResult(StrategyConfig config, int errorCode, long requestTime) {
                strategy[0] = config;
            }
        });
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return strategy[0] != null;
            }
        });
        return strategy[0];
    }

    /** An ad of the SDK's own ad API made from its ad JSON, kept in the bean cache as its loader does. */
    public static PlakAdBean plakAd(String space, String plSpace, int slot, String ad) throws JSONException {
        JSONObject json = new JSONObject(ad);
        PlakAdBean bean = new PlakAdBean(new AdRequestInfo("plak-app", space, plSpace, "req-" + json.optString("key"),
                System.currentTimeMillis(), 1, 0, slot, new JSONArray()), json);
        BeanFileCache.saveToFile(bean);
        return bean;
    }

    /** A started loopback server that answers path with an APK of that many bytes. */
    public static class ApkHost extends LoopbackServer {
        public ApkHost(String path, final int size) throws IOException {
            server.createContext(path, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    send(exchange, 200, null, new byte[size]);
                }
            });
            server.start();
        }
    }

    /** The device on a network of that type, with the system installer that opens downloaded APKs. */
    public static void readyToDownload(Application app, int networkType) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("content");
        apk.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apk);
    }

    /** Keeps what a loader answers. */
    public static final class Loaded<T> implements TorchAdLoaderListener<T> {
        public T ads;
        public int code;
        public String message;

        @Override
        public void onAdLoadSuccess(T ads) {
            this.ads = ads;
        }

        @Override
        public void onAdLoadFailed(int errorCode, String message) {
            this.code = errorCode;
            this.message = message;
        }

        public void await() throws InterruptedException {
            TestSupport.until(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return ads != null || code != 0;
                }
            });
        }
    }
}
