package com.ak.torch.core.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.base.TestSupport;
import com.ak.torch.SdkServerRule;
import com.ak.torch.SdkServerRule.Loaded;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Native loads through DistributionStrategy on the strategies of the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionStrategyTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(true);

    @Test
    public void parallelSpacesEachRequestedBestBidWinsAndAClosedAdIsDropped() throws Exception {
        Loaded<List<TorchNativeAd>> first = SdkServerRule.loadNative("bid-1", 1);
        first.await();
        assertEquals(1, sdk.server.received("/plak/ads").size());
        assertEquals(1, sdk.server.received("/gdtapi/ads").size());
        assertEquals(1, first.ads.size());
        assertEquals("Own API native ad", first.ads.get(0).getTitle());

        // The user closes it: the next load drops that ad and the other platform's ad wins.
        first.ads.get(0).onAdClosed(1, "not interested");
        Loaded<List<TorchNativeAd>> second = SdkServerRule.loadNative("bid-1", 1);
        second.await();
        assertEquals("GDT API native ad", second.ads.get(0).getTitle());
    }

    @Test
    public void positionsTriedInTurnUntilAllFail() throws Exception {
        Loaded<List<TorchNativeAd>> answer = SdkServerRule.loadNative("fail-1", 1);
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return sdk.server.received("/plak/ads").size() == 1;
            }
        });
        assertEquals(0, sdk.server.received("/gdtapi/ads").size());
        // The second position starts once the first one's time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        answer.await();
        assertNull(answer.ads);
        assertEquals(11040001, answer.code);
        assertEquals(1, sdk.server.received("/gdtapi/ads").size());
    }

    /**
     * A load of priority-1 (finish sign 2) on a silent ad server: position 2 has no time of its own, so positions
     * 2 and 3 start together once position 1's time is up and both answer while 4 and 5 wait; position 1 fails at
     * the strategy's timeout. The load ends with the ad of the best position that answered.
     */
    @Test
    public void priorityLoadWithTwoLowerPositionsAnsweredEndsWithTheBestOfThem() throws Exception {
        SdkServerRule.strategy("priority-1");
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try {
            Core.setConfigHost("http://127.0.0.1:" + silent.getLocalPort());
            Loaded<List<TorchNativeAd>> answer = SdkServerRule.loadNative("priority-1", 1);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            answer.await();
            assertNotNull("the load never ended", answer.ads);
            assertEquals("6002", answer.ads.get(0).getAdSpaceId());
        } finally {
            silent.close();
        }
    }

    @Test
    public void aPlatformThatDoesNotAnswerEndsAtTheStrategyTimeout() throws Exception {
        SdkServerRule.strategy("slow-1");
        // The saved strategy is used; the ad server now takes requests and never answers.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try {
            Core.setConfigHost("http://127.0.0.1:" + silent.getLocalPort());
            Loaded<List<TorchNativeAd>> answer = SdkServerRule.loadNative("slow-1", 1);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            answer.await();
            assertEquals(11040001, answer.code);
            assertTrue(answer.message, answer.message.contains("time out"));
        } finally {
            silent.close();
        }
    }
}
