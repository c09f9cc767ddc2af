package com.ak.torch.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.torch.SdkServerRule;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.config.GlobalConfig;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(false);

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anAdEventAndAnErrorReachTheLogServer() throws Exception {
        AdInfo ad = new AdInfo("plak-app", "native-1", "1001", 1, 0, false, 4);
        new AdEventReport(ad, 21, 2, 1)
                .setClickInfo(new View(RuntimeEnvironment.getApplication()), new Point(3, 4), new Point(5, 6))
                .setInteractionType(1)
                .report();
        new ErrorEvent(13060008, "download url empty").withSpaceId("1001").setThrowable(new IllegalStateException("no url")).report();
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !sdk.records("event").isEmpty() && !sdk.records("error").isEmpty();
            }
        });

        JSONObject event = sdk.records("event").get(0);
        JSONObject error = sdk.records("error").get(0);
        assertEquals(21, event.getInt("event"));
        assertEquals("native-1", event.getString("agspaceid"));
        assertEquals("1001", event.getString("pl_spaceid"));
        assertEquals(1, event.getInt("plid"));
        assertEquals(5, event.getInt("up_x"));
        assertEquals(GlobalConfig.getVersionName(), event.getString("sdkv"));
        assertEquals(13060008, error.getInt("code"));
        assertEquals("1001", error.getString("pl_spaceid"));
        assertTrue(error.getString("stack").contains("no url"));
    }
}
