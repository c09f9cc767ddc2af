package com.alibaba.security.cloud.build;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ak.base.TestSupport;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.RealIdentityTrigger;

import identity.server.IdentityApiServer;
import identity.server.OssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The native flow, new RealIdentityRunner(context, callback).start(), against the cloud API and
 * OSS replacements on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class RealIdentityRunnerTest {
    private OssServer oss;
    private IdentityApiServer api;
    private Activity activity;
    private final ALRealIdentityResult[] result = new ALRealIdentityResult[1];

    @Before
    public void setUp() throws Exception {
        oss = new OssServer();
        api = new IdentityApiServer(oss);
        System.setProperty("identity.server", api.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RealIdentityTrigger.getInstance().init(activity, "demo-biz");
        // the liveness page's result: the best face image, the whole frame, the face, one action
        ALBiometricsResult liveness = new ALBiometricsResult();
        liveness.qi = new ABImageResult("qi.jpg", new byte[]{1, 1});
        liveness.gi = new ABImageResult("gi.jpg", new byte[]{2, 2});
        liveness.li = new ABImageResult("li.jpg", new byte[]{3, 3});
        ABActionResult blink = new ABActionResult(ABDetectType.BLINK);
        blink.is.add(new ABImageResult("a0.jpg", new byte[]{4, 4}));
        liveness.as.add(blink);
        RealIdentityTrigger.getInstance().biometricsResult = liveness;
    }

    @After
    public void tearDown() {
        api.stop();
        oss.stop();
        System.clearProperty("identity.server");
    }

    private void run() throws Exception {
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
    }

    @Test
    public void passesThroughDeviceInfoUploadsAndSubmit() throws Exception {
        String token = api.newVerifyToken();
        RealIdentityTrigger.getInstance().verifyToken = token;
        run();
        assertEquals(ALRealIdentityResult.AUDIT_PASS, result[0]);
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
    public void failsWhenTheApiRefusesTheVerification() throws Exception {
        RealIdentityTrigger.getInstance().verifyToken = "not-opened";
        run();
        assertEquals(ALRealIdentityResult.AUDIT_FAIL, result[0]);
        assertNull(api.verification("not-opened"));
    }
}
