package ad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.model.AdPolicy;
import ad.server.AdServer;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lordara.a.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The policy load and the reports, against the server replacement on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServerJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        server = new AdServer(new File("stubs/ad/server/policies.json"));
        System.setProperty("adsdk.server", server.url());
        AdConfig config = new AdConfig.Builder().appId("demo-app").userId("u1").build();
        AdApiConfig.getInstance().initialize(context, config);
        AdReporter.getInstance().setConfig(config);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("adsdk.server");
    }

    @Test
    public void knownAppIdGetsItsPolicy() throws Exception {
        AdPolicy policy = loadPolicy("demo-app");
        AdPolicy.AdUnit unit = policy.getUnits().get("reward_video");
        assertEquals("reward_video", unit.getType());
        assertEquals("9000101", unit.getVendors().get(0).getUnitId());
        assertEquals("f68-secret-1", policy.getVendors().get("f").getSecret());
        assertEquals(-40001, (int) policy.getVendors().get("b").getCoolDown().get(0).getE().get(1));
    }

    @Test
    public void unknownAppIdGetsNoPolicy() throws Exception {
        assertNull(loadPolicy("no-such-app"));
    }

    @Test
    public void policyComesFromTheCacheWhenTheServerIsDown() throws Exception {
        loadPolicy("demo-app");
        server.stop();
        AdPolicy policy = loadPolicy("demo-app");
        assertEquals("draw_video", policy.getUnits().get("draw_feed").getVendors().get(0).getDv());
    }

    @Test
    public void adEventReportReachesTheServer() throws Exception {
        AdReporter.getInstance().reportAdEvent("r1", "banner", "banner", "bd", "bd-banner-1", 1, 0, null);
        await(() -> !server.reports().isEmpty());
        List<JSONObject> reports = server.reports();
        assertEquals(1, reports.size());
        assertEquals("300008", reports.get(0).getString("cId"));
        assertEquals("u1", reports.get(0).getString("uId"));
        assertEquals("demo-app", reports.get(0).getString("appId"));
        assertEquals("bd-banner-1", reports.get(0).getJSONObject("ct").getString("vu"));
    }

    private AdPolicy loadPolicy(String appId) throws InterruptedException {
        final AdPolicy[] result = new AdPolicy[1];
        final boolean[] done = new boolean[1];
        new AdPolicyManager().loadPolicy(context, appId, "1.0", policy -> {
            result[0] = policy;
            done[0] = true;
        });
        await(() -> done[0]);
        return result[0];
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
