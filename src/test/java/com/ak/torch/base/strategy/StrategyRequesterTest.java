package com.ak.torch.base.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ak.base.TestSupport;
import com.ak.base.cache.FileUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.SdkServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StrategyRequesterTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(false);

    /** Keeps the one answer of a request. */
    private static final class Result implements StrategyRequester.RequestCallback {
        StrategyConfig config;
        int code = -1;

        @Override
        public void onStrategyResult(StrategyConfig config, int errorCode, long requestTime) {
            this.config = config;
            this.code = errorCode;
        }

        BooleanSupplier answered() {
            return new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return code != -1;
                }
            };
        }
    }

    @Test
    public void strategyFromServerThenValidCacheThenStaleCacheWhenServerIsDown() throws Exception {
        Result online = new Result();
        new StrategyRequester("native-1").request(online);
        TestSupport.until(online.answered());
        assertEquals(1, online.code);
        assertEquals(2, online.config.spaces.size());
        assertEquals("1001", online.config.spaces.get(0).plSpaceId);
        assertEquals(2, online.config.spaces.get(1).plId);
        assertEquals(1, sdk.server.received("/rec/v2").size());
        assertEquals("native-1", new JSONObject(sdk.server.received("/rec/v2").get(0)).getString("agspaceid"));

        // Within its validity period the saved strategy answers without a request.
        Result cached = new Result();
        new StrategyRequester("native-1").request(cached);
        assertEquals(2, cached.code);
        assertEquals(2, cached.config.spaces.size());
        assertEquals(1, sdk.server.received("/rec/v2").size());

        // Past its validity period and with the server gone, the saved strategy still answers.
        File cache = new File(PathManager.getSlotTcFilePath("native-1"));
        JSONObject saved = new JSONObject(FileUtils.readString(cache));
        saved.put("save_time", System.currentTimeMillis() - saved.getLong("validity_period") - 1);
        FileUtils.writeString(cache, saved.toString());
        sdk.server.stop();
        Result stale = new Result();
        new StrategyRequester("native-1").request(stale);
        TestSupport.until(stale.answered());
        assertEquals(3, stale.code);
        assertEquals("2001", stale.config.spaces.get(1).plSpaceId);

        // A space with nothing saved ends with no strategy.
        Result none = new Result();
        new StrategyRequester("native-2").request(none);
        TestSupport.until(none.answered());
        assertEquals(4, none.code);
        assertNull(none.config);
    }
}
