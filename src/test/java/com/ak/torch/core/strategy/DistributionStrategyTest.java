package com.ak.torch.core.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.base.TestSupport;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.strategy.StrategyRequester;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.NativeAdLoader;
import sdk.server.SdkServer;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
    private SdkServer server;

    /** Keeps the one answer of a load. */
    private static final class Answer implements TorchAdLoaderListener<List<TorchNativeAd>> {
        List<TorchNativeAd> ads;
        int code;
        String message;

        @Override
        public void onAdLoadSuccess(List<TorchNativeAd> ads) {
            this.ads = ads;
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            this.code = code;
            this.message = message;
        }

        BooleanSupplier given() {
            return new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return ads != null || code != 0;
                }
            };
        }
    }

    @Before
    public void start() throws Exception {
        TestSupport.freshContext();
        server = new SdkServer(new File("stubs/sdk/server/sdk-data.json"));
        Core.setConfigHost(server.url());
        Core.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
        GlobalConfig.configHost = "";
    }

    private Answer load(String space) {
        Answer answer = new Answer();
        NativeAdLoader loader = new NativeAdLoader(new TorchAdSpace(space), answer);
        loader.setAdCount(1);
        loader.loadAds();
        return answer;
    }

    @Test
    public void parallelSpacesEachRequestedBestBidWinsAndAClosedAdIsDropped() throws Exception {
        Answer first = load("bid-1");
        TestSupport.until(first.given());
        assertEquals(1, server.received("/plak/ads").size());
        assertEquals(1, server.received("/gdtapi/ads").size());
        assertEquals(1, first.ads.size());
        assertEquals("Own API native ad", first.ads.get(0).getTitle());

        // The user closes it: the next load drops that ad and the other platform's ad wins.
        first.ads.get(0).onAdClosed(1, "not interested");
        Answer second = load("bid-1");
        TestSupport.until(second.given());
        assertEquals("GDT API native ad", second.ads.get(0).getTitle());
    }

    @Test
    public void positionsTriedInTurnUntilAllFail() throws Exception {
        Answer answer = load("fail-1");
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return server.received("/plak/ads").size() == 1;
            }
        });
        assertEquals(0, server.received("/gdtapi/ads").size());
        // The second position starts once the first one's time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestSupport.until(answer.given());
        assertNull(answer.ads);
        assertEquals(11040001, answer.code);
        assertEquals(1, server.received("/gdtapi/ads").size());
    }

    @Test
    public void aPlatformThatDoesNotAnswerEndsAtTheStrategyTimeout() throws Exception {
        final StrategyConfig[] strategy = new StrategyConfig[1];
        new StrategyRequester("slow-1").request(new StrategyRequester.RequestCallback() {
            @Override
            public void onStrategyResult(StrategyConfig config, int errorCode, long requestTime) {
                strategy[0] = config;
            }
        });
        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return strategy[0] != null;
            }
        });
        // The saved strategy is used; the ad server now takes requests and never answers.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try {
            Core.setConfigHost("http://127.0.0.1:" + silent.getLocalPort());
            Answer answer = load("slow-1");
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TestSupport.until(answer.given());
            assertEquals(11040001, answer.code);
            assertTrue(answer.message, answer.message.contains("time out"));
        } finally {
            silent.close();
        }
    }
}
