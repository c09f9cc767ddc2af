package com.alibaba.security.cloud.build;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ak.base.TestSupport;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.RealIdentityTrigger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import identity.server.IdentityApiServer;
import identity.server.OssServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * After RealIdentityTrigger.init, against the cloud API and OSS replacements on loopback: each page
 * API called by its topic through the page's bridge, as the page's JS does (the assertions read the
 * reply the page receives), and the native flow, new RealIdentityRunner(context, callback).start().
 */
@RunWith(RobolectricTestRunner.class)
public class RealIdentityJobsTest {
    private OssServer oss;
    private IdentityApiServer api;
    private Activity activity;
    private WebPlugin page;
    private int calls;

    @Before
    public void setUp() throws Exception {
        oss = new OssServer();
        api = new IdentityApiServer(oss);
        System.setProperty("identity.server", api.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RealIdentityTrigger.getInstance().init(activity, "demo-biz");
        page = DelegatingBridgeConfig.SingletonHolder.INSTANCE.getWebPlugin(activity);
    }

    @After
    public void tearDown() {
        api.stop();
        oss.stop();
        System.clearProperty("identity.server");
    }

    /** Calls topic as the page does and returns the reply it receives, with "ok" added. */
    private JSONObject call(String topic, String params) throws Exception {
        final String prefix = "window.onBridgeReply(" + JSONObject.quote("cb" + (++calls)) + ",";
        page.call(topic, params, "cb" + calls);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
                return script != null && script.contains(prefix);
            }
        });
        String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        String rest = script.substring(script.indexOf(prefix) + prefix.length());
        JSONObject reply = new JSONObject(rest.substring(rest.indexOf(',') + 1, rest.length() - 1));
        reply.put("ok", rest.startsWith("true"));
        return reply;
    }

    @Test
    public void callPopMakesTheHttpCallAndRepliesItsAnswer() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                byte[] answer = (exchange.getRequestMethod() + " " + body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        echo.start();
        try {
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/pop";
            JSONObject reply = call("callPop", "{\"url\":\"" + url + "\",\"method\":\"put\",\"params\":{\"a\":1}}");
            assertTrue(reply.getBoolean("ok"));
            assertEquals("PUT {\"a\":1}", reply.getString("response"));
            assertEquals("UNKNOWN_ERROR", call("callPop", "{\"method\":\"get\"}").getString("errorMsg"));
            // nothing listens on a just-closed port: the failed call is still answered
            ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            closed.close();
            JSONObject down = call("callPop", "{\"url\":\"http://127.0.0.1:" + closed.getLocalPort() + "/pop\",\"method\":\"get\"}");
            assertFalse(down.has("response"));
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void finishTellsTheResultFinishesThePageAndDeletesItsFolder() throws Exception {
        final ALRealIdentityResult[] result = new ALRealIdentityResult[1];
        final String[] code = new String[1];
        ALRealIdentityCallback callback = new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult r, String c) {
                result[0] = r;
                code[0] = c;
            }
        };
        String[][] cases = {{"1", "AUDIT_PASS"}, {"2", "AUDIT_FAIL"}, {"-1", "AUDIT_NOT"}};
        for (String[] each : cases) {
            String photo = ImageFileUtils.saveVerifyFile(new byte[]{1, 2, 3}, activity);
            RealIdentityTrigger.getInstance().setAlRealIdentityCallback(activity, callback);
            assertTrue(call("finish", "{\"status\":" + each[0] + ",\"code\":\"c" + each[0] + "\"}").getBoolean("ok"));
            assertEquals(each[1], result[0].name());
            assertEquals("c" + each[0], code[0]);
            assertNull(RealIdentityTrigger.getInstance().getAlRealIdentityCallback());
            assertFalse(new File(photo).exists());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadPhotoStoresTheCachedPhotoOnOss() throws Exception {
        File photo = new File(activity.getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String photoId = FileCache.getInstance().put(photo.getPath());
        JSONObject params = new JSONObject();
        params.put("photoType", "idFront");
        params.put("photoId", photoId);
        // without the upload token the page hears PARAMS_MISSING; its retry with the token uploads the photo
        assertEquals("PARAMS_MISSING", call("uploadPhoto", params.toString()).getString("errorMsg"));
        params.put("ossUploadToken", new JSONObject(oss.issueToken("photos", "ids/7").toJSONString()));
        JSONObject reply = call("uploadPhoto", params.toString());
        assertTrue(reply.toString(), reply.getBoolean("ok"));
        assertEquals(photoId, reply.getString("photoId"));
        assertEquals("oss://photos:ids/7/front.jpg", reply.getString("ossPath"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), oss.get("photos", "ids/7/front.jpg")));
        assertNull(FileCache.getInstance().getPath(photoId));
    }

    @Test
    public void deviceInfoRepliesAndKeepsTheClientInfo() throws Exception {
        JSONObject reply = call("deviceInfo", "{\"verifyToken\":\"v1\"}");
        assertTrue(reply.getBoolean("ok"));
        JSONObject clientInfo = reply.getJSONObject("clientInfo");
        assertEquals("v1", clientInfo.getString("verifyToken"));
        assertEquals("4.0.4", clientInfo.getJSONObject("appInfo").getString("sdkVersion"));
        assertEquals(64, clientInfo.getJSONObject("deviceInfo").getString("umidToken").length());
        assertEquals(clientInfo.toString(), new JSONObject(DeviceInfoStore.clientInfo).toString());
        assertEquals("NO_INFO", call("deviceInfo", "not json").getString("errorMsg"));
    }

    @Test
    public void getWuaTokenRepliesTheDevicesToken() throws Exception {
        JSONObject reply = call("getWuaToken", "{}");
        assertTrue(reply.getBoolean("ok"));
        assertEquals(RpSdkHelper.bodyData, reply.getString("wuaToken"));
        assertEquals(64, reply.getString("wuaToken").length());
    }

    @Test
    public void rpTraceHandsTheEventToTheTracker() throws Exception {
        assertTrue(call("rpTrace", "{\"pageName\":\"RPVerify\",\"eventId\":\"click\",\"params\":{\"n\":2}}").getBoolean("ok"));
        DeviceInfoStore tracker = (DeviceInfoStore) StatsReporter.getInstance().delegate;
        com.alibaba.fastjson.JSONObject record = com.alibaba.fastjson.JSON.parseObject(tracker.records.get(tracker.records.size() - 1));
        assertEquals("RPVerify", record.getString("module"));
        assertEquals("click", record.getString("key"));
        assertEquals("2", record.getJSONObject("ext").getString("n"));
        assertEquals("demo-biz", record.getString("bizCode"));
    }

    @Test
    public void anUnknownTopicIsAnError() throws Exception {
        JSONObject reply = call("noSuchApi", "{}");
        assertFalse(reply.getBoolean("ok"));
        assertEquals("NO_HANDLER", reply.getString("errorMsg"));
    }

    /** Runs the native flow on the liveness page's result: the best face image, the whole frame, the face, one action. */
    private ALRealIdentityResult runFlow(String verifyToken) throws Exception {
        ALBiometricsResult liveness = new ALBiometricsResult();
        liveness.qi = new ABImageResult("qi.jpg", new byte[]{1, 1});
        liveness.gi = new ABImageResult("gi.jpg", new byte[]{2, 2});
        liveness.li = new ABImageResult("li.jpg", new byte[]{3, 3});
        ABActionResult blink = new ABActionResult(ABDetectType.BLINK);
        blink.is.add(new ABImageResult("a0.jpg", new byte[]{4, 4}));
        liveness.as.add(blink);
        RealIdentityTrigger.getInstance().biometricsResult = liveness;
        RealIdentityTrigger.getInstance().verifyToken = verifyToken;
        final ALRealIdentityResult[] result = new ALRealIdentityResult[1];
        new RealIdentityRunner(activity, new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult r, String code) {
                result[0] = r;
            }
        }).start();
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    @Test
    public void nativeFlowPassesThroughDeviceInfoUploadsAndSubmit() throws Exception {
        String token = api.newVerifyToken();
        assertEquals(ALRealIdentityResult.AUDIT_PASS, runFlow(token));
        assertEquals("PASS", api.verification(token).getString("status"));
        String folder = "materials/" + token + "/";
        assertArrayEquals(new byte[]{1, 1}, oss.get(IdentityApiServer.BUCKET, folder + "bigImage"));
        assertArrayEquals(new byte[]{2, 2}, oss.get(IdentityApiServer.BUCKET, folder + "globalImage"));
        assertArrayEquals(new byte[]{3, 3}, oss.get(IdentityApiServer.BUCKET, folder + "localImage"));
        assertArrayEquals(new byte[]{4, 4}, oss.get(IdentityApiServer.BUCKET, folder + "action0"));
        assertEquals("oss://" + IdentityApiServer.BUCKET + ":" + folder + "localImage",
                api.verification(token).getJSONObject("files").getString("localImage"));
    }

    @Test
    public void nativeFlowFailsWhenTheApiRefusesTheVerification() throws Exception {
        assertEquals(ALRealIdentityResult.AUDIT_FAIL, runFlow("not-opened"));
        assertNull(api.verification("not-opened"));
    }
}
