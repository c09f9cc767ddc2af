package com.alibaba.security.realidentity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.ak.base.TestSupport;
import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.build.BiometricsComponentTest;
import com.alibaba.security.biometrics.build.LivenessActivity;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.cloud.build.ChainFallback;
import com.alibaba.security.cloud.build.DelegatingBridgeConfig;
import com.alibaba.security.cloud.build.Event;
import com.alibaba.security.cloud.build.PluginChain;
import com.alibaba.security.cloud.build.RealIdentityRunner;
import com.alibaba.security.cloud.build.WebPlugin;
import com.alibaba.security.realidentity.activity.RealIdentityTakePhotoActivity;

import identity.server.IdentityApiServer;
import identity.server.OssServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.function.BooleanSupplier;

/**
 * Plays the host app and the verification page under Robolectric: starts the OSS and cloud API
 * replacements, starts the SDK, calls each page API by its topic as the page's JS would (printing
 * the reply the page receives), takes a photo on the photo page and uploads it, finishes the page,
 * runs liveness on the liveness screen, then runs the native flow on its result and prints its
 * steps and result.
 * Run: mvn -B test -Dtest=IdentityExample
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityExample {
    private WebPlugin page;
    private int calls;
    private boolean done;

    @Test
    public void run() throws Exception {
        OssServer oss = new OssServer();
        IdentityApiServer api = new IdentityApiServer(oss);
        System.setProperty("identity.server", api.url());
        try {
            // the host app starts the SDK and opens the verification page in its Activity
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RealIdentityTrigger.getInstance().init(host, "demo-biz");
            RealIdentityTrigger.getInstance().setAlRealIdentityCallback(host, new ALRealIdentityCallback() {
                @Override
                public void onAuditResult(ALRealIdentityResult result, String code) {
                    System.out.println("host callback: " + result + " code " + code);
                }
            });
            page = DelegatingBridgeConfig.SingletonHolder.INSTANCE.getWebPlugin(host);
            host.setContentView(page.getWebView());

            call("network", "{}");
            call("log", "{\"message\":\"page loaded\"}");
            call("deviceInfo", "{\"verifyToken\":\"page-token\"}");
            call("getWuaToken", "{}");
            call("rpTrace", "{\"pageName\":\"RPVerify\",\"eventId\":\"start\",\"params\":{\"step\":\"1\"}}");
            // an API call made for the page without the SDK's signature: the service refuses it
            call("callPop", "{\"url\":\"" + api.url() + "/submit\",\"method\":\"post\",\"params\":{\"verifyToken\":\"x\"}}");
            call("noSuchApi", "{}");

            // the photo page takes a photo on the camera; the page uploads it by its photo id
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(0, back);
            final RealIdentityTakePhotoActivity photoPage =
                    Robolectric.buildActivity(RealIdentityTakePhotoActivity.class).setup().get();
            ((ViewGroup) ((ViewGroup) photoPage.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            TestSupport.until(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return photoPage.isFinishing();
                }
            });
            Intent photo = shadowOf(photoPage).getResultIntent();
            System.out.println("photo page result: " + photo.getExtras());
            JSONObject upload = new JSONObject();
            upload.put("photoType", "idFront");
            upload.put("photoId", photo.getStringExtra("photoId"));
            upload.put("ossUploadToken", new JSONObject(oss.issueToken("photos", "ids/1").toJSONString()));
            call("uploadPhoto", upload.toString());

            call("finish", "{\"status\":1,\"code\":\"200\"}");
            System.out.println("verification page finished: " + host.isFinishing());

            // the native flow: the host's verify token and the result of a liveness session
            String verifyToken = api.newVerifyToken();
            RealIdentityTrigger.getInstance().verifyToken = verifyToken;
            RealIdentityTrigger.getInstance().biometricsResult = liveness();
            Activity nativeHost = Robolectric.buildActivity(Activity.class).setup().get();
            new RealIdentityRunner(nativeHost, new ALRealIdentityCallback() {
                @Override
                public void onAuditResult(ALRealIdentityResult result, String code) {
                    System.out.println("native flow result: " + result);
                    done = true;
                }
            }).startWith(new ChainFallback() {
                @Override
                public void onFinished(PluginChain chain) {
                }

                @Override
                public void onFailed(Event event) {
                }

                @Override
                public void onStepResult(Event event, PluginChain chain) {
                    System.out.println("native flow step done: " + event);
                }
            });
            TestSupport.until(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return done;
                }
            });
            System.out.println("the service's record: " + api.verification(verifyToken));
        } finally {
            api.stop();
            oss.stop();
            System.clearProperty("identity.server");
        }
    }

    /**
     * The host starts the liveness screen with its params and listener; the user's face (camera
     * frames) does the actions and follows the screen light. Prints what the listener gets.
     */
    private ALBiometricsResult liveness() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        final BiometricsComponentTest.Listener listener = new BiometricsComponentTest.Listener();
        ALBiometricsRuntime.I_ABManager = new ALBiometricsRuntime(new ALBiometricsParams(), listener);
        LivenessActivity screen = Robolectric.buildActivity(LivenessActivity.class).setup().get();
        BiometricsComponentTest.doActions(screen);
        BiometricsComponentTest.startReflect();
        BiometricsComponentTest.send(BiometricsComponentTest.face(230, true, false));
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listener.success != null;
            }
        });
        ALBiometricsResult result = listener.success;
        StringBuilder actions = new StringBuilder();
        for (ABActionResult action : result.getAs()) {
            actions.append(action.type).append(" (").append(action.getIs().size()).append(" image) ");
        }
        System.out.println("liveness listener: onSuccess, actions " + actions + "images " + result.getQi().getP()
                + " " + result.getGi().getP() + " " + result.getLi().getP() + ", reflect result "
                + result.getReflectResult() + "; onFinish " + listener.finishCode + "; log records " + listener.codes);
        return result;
    }

    /** Calls topic as the page's JS does and prints the reply the page receives. */
    private void call(String topic, String params) throws Exception {
        final String id = "cb" + (++calls);
        page.call(topic, params, id);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
                return script != null && script.contains(JSONObject.quote(id));
            }
        });
        System.out.println(topic + " " + params + "\n  -> " + shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }
}
