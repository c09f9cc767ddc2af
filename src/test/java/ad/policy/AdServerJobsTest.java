package ad.policy;

import static org.junit.Assert.assertEquals;

import ad.model.AdPolicy;
import ad.server.AdServer;

import android.content.Context;

import com.ak.base.TestSupport;
import com.lordara.a.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The policy load against the server replacement on loopback, when the server goes down.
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
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("adsdk.server");
    }

    @Test
    public void policyComesFromTheCacheWhenTheServerIsDown() throws Exception {
        loadPolicy("demo-app");
        server.stop();
        AdPolicy policy = loadPolicy("demo-app");
        assertEquals("draw_video", policy.getUnits().get("draw_feed").getVendors().get(0).getDv());
    }

    private AdPolicy loadPolicy(String appId) throws InterruptedException {
        final AdPolicy[] result = new AdPolicy[1];
        final boolean[] done = new boolean[1];
        new AdPolicyManager().loadPolicy(context, appId, "1.0", new AdPolicyManager.PolicyCallback() {
            @Override
            public void onPolicyLoaded(AdPolicy policy) {
                result[0] = policy;
                done[0] = true;
            }
        });
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return done[0];
            }
        });
        return result[0];
    }
}
