package com.ak.torch.core.logupload;

import static org.junit.Assert.assertEquals;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.torch.SdkServerRule;
import com.ak.torch.core.Core;
import com.ak.torch.core.report.ErrorEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The SDK clock (TimeUtils) runs on the test's clock, so the record can age.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ak.base.utils"})
public class LogReuploadTaskTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(false);

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The log records of this process start empty, in this test's files.
        LogCacheManager.getInstance().setStore(new LogStore());
    }

    /** The error records (code 10010404) the log server received. */
    private int errorsSent() {
        int count = 0;
        for (JSONObject record : sdk.records("error")) {
            count += record.optInt("code") == 10010404 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aFailedUploadIsKeptAndSentAgainOnceOldEnough() throws Exception {
        // No server listens on this port: the error report's upload fails and is kept.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        Core.setConfigHost("http://127.0.0.1:" + port);
        new ErrorEvent(10010404, "OnRequestListenerFailed").report();
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !LogCacheManager.getInstance().getPendingKeys().isEmpty();
            }
        });

        Core.setConfigHost(sdk.server.url());
        Constructor<LogReuploadTask> make = LogReuploadTask.class.getDeclaredConstructor();
        make.setAccessible(true);
        // A record younger than half an hour waits.
        make.newInstance().run();
        Thread.sleep(300);
        assertEquals(0, errorsSent());

        // The next run (every four hours) sends it.
        ShadowSystemClock.advanceBy(Duration.ofHours(4).plusMinutes(1));
        make.newInstance().run();
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return errorsSent() == 1;
            }
        });
    }
}
