package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.ak.base.TestSupport;
import com.alibaba.security.biometrics.LivenessListener;
import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.util.FileUtil;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty(ThemeManager.THEME_SERVER_PROPERTY);
        ALBiometricsRuntime.I_ABManager = null;
    }

    /** Serves each file of theme_orange.json as a PNG of the size the theme gives it. */
    private Map<String, Integer> startThemeServer(Context context) throws Exception {
        final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
        JSONArray files = new JSONObject(new String(FileUtil.getAssetsData(context, "theme_orange.json"))).getJSONArray("files");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < files.length(); i++) {
            final String path = "/" + files.getJSONObject(i).getString("url");
            final byte[] body = Arrays.copyOf(png.toByteArray(), files.getJSONObject(i).getInt("size"));
            server.createContext(path, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    Integer count = hits.get(path);
                    hits.put(path, count == null ? 1 : count + 1);
                    if (path.endsWith("face_result_icon_ok_bg.png")) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(body);
                    os.close();
                }
            });
        }
        server.start();
        System.setProperty(ThemeManager.THEME_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return hits;
    }

    @Test
    public void orangeThemeTakesItsImagesFromTheAssetsAndTheThemeServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Map<String, Integer> hits = startThemeServer(context);
        ALBiometricsParams params = new ALBiometricsParams();
        params.themeConfig = new ALBiometricsConfig.Builder().setTheme(ThemeManager.orangeTheme).build();
        ALBiometricsRuntime.I_ABManager = new ALBiometricsRuntime(params, TestSupport.recorder(LivenessListener.class, new ArrayList<String>()));
        ActivityController<LivenessActivity> controller = Robolectric.buildActivity(LivenessActivity.class).setup();
        final LivenessActivity activity = controller.get();
        // the back icon is the theme's asset; the retry button's image comes from the server
        assertTrue(activity.view.backButton.getDrawable() instanceof BitmapDrawable);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.view.retryButton.getBackground() instanceof BitmapDrawable;
            }
        });
        final ThemeManager theme = ThemeManager.getInstance();
        final File dir = new File(theme.getThemeDir(ThemeManager.orangeTheme));
        assertEquals(160, new File(dir, "identity_face_nav_button.png").length());

        // one downloader fetches the files still missing, each once, and goes on past a failed one
        theme.downloadTheme(ThemeManager.orangeTheme, 1);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return new File(dir, "face_top_sound_off.png").length() == 160;
            }
        });
        assertEquals(160, new File(dir, "face_result_icon_fail_bg.png").length());
        assertEquals(5, hits.size());
        assertEquals(Integer.valueOf(1), hits.get("/ic_orange/identity_face_nav_button.png"));
        assertEquals(Integer.valueOf(1), hits.get("/ic_orange/face_result_icon_ok_bg.png"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aDownloadWhoseMd5DiffersFromTheThemesIsNotKept() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (final String name : new String[]{"altered", "next"}) {
            server.createContext("/" + name + ".png", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    byte[] body = new byte[160];
                    Arrays.fill(body, (byte) (name.equals("altered") ? 'b' : 'a'));
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                }
            });
        }
        server.start();
        System.setProperty(ThemeManager.THEME_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ThemeManager theme = ThemeManager.getInstance();
        theme.context = RuntimeEnvironment.getApplication();
        final File dir = new File(theme.getThemeDir(ThemeManager.orangeTheme));
        // the theme names the md5 of 160 bytes 'a'; the server sends 160 bytes 'b' for the first file
        theme.downloadQueue = new ConcurrentLinkedQueue<Bundle>();
        for (String name : new String[]{"altered", "next"}) {
            JSONObject file = new JSONObject().put("name", name).put("size", 160).put("url", name + ".png");
            Bundle bundle = theme.toDownloadBundle(name.equals("altered") ? file.put("md5", "2bdecb5cf6b69a00f7832299ef2fb5a5") : file);
            bundle.putString("path", new File(dir, name + ".png").getPath());
            theme.downloadQueue.add(bundle);
        }
        theme.doDownload(new FileDownloader(theme.context));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return new File(dir, "next.png").length() == 160;
            }
        });
        assertFalse(new File(dir, "altered.png").exists());
    }
}
