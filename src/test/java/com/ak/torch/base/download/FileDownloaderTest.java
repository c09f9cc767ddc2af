package com.ak.torch.base.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ak.base.TestSupport;
import com.ak.torch.SdkServerRule;
import com.ak.torch.base.config.PathManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule(false);
    private HttpServer slow;
    private final CountDownLatch gate = new CountDownLatch(1);

    /** Keeps the one outcome of a download. */
    private static final class Outcome implements DownloadListener {
        volatile File file;
        volatile String failure;

        @Override
        public void onCompleted(String key, File file) {
            this.file = file;
        }

        @Override
        public void onFailed(String key, String reason) {
            failure = reason;
        }

        BooleanSupplier done() {
            return new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return file != null || failure != null;
                }
            };
        }
    }

    @Before
    public void start() throws Exception {
        // Holds every download until the gate opens, so the downloader's five threads stay busy.
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, 1);
                exchange.getResponseBody().write(1);
                exchange.close();
            }
        });
        slow.start();
    }

    @After
    public void stop() {
        gate.countDown();
        slow.stop(0);
    }

    @Test
    public void coverImageIsFetchedOncePerKeyAndAgainAfterCancel() throws Exception {
        String dir = PathManager.getAdPicDir();
        String cover = sdk.server.url() + "/res/cover.png";
        Outcome first = new Outcome();
        FileDownloader.getInstance().download(cover, dir, "", "cover", first);
        TestSupport.until(first.done());
        assertArrayEquals(Files.readAllBytes(new File("stubs/sdk/server/res/cover.png").toPath()),
                Files.readAllBytes(first.file.toPath()));

        // The saved cover answers the next download without fetching it again.
        Outcome again = new Outcome();
        FileDownloader.getInstance().download(cover, dir, "", "cover", again);
        TestSupport.until(again.done());
        assertEquals(first.file, again.file);
        assertEquals(1, sdk.server.received("/res/cover.png").size());

        // With all threads busy a new download waits in the queue; cancel drops it there.
        String slowBase = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        Outcome[] busy = new Outcome[5];
        for (int i = 0; i < busy.length; i++) {
            busy[i] = new Outcome();
            FileDownloader.getInstance().download(slowBase + i + ".bin", dir, "", "busy" + i, busy[i]);
        }
        String other = sdk.server.url() + "/res/cover.png?v=2";
        Outcome cancelled = new Outcome();
        FileDownloader.getInstance().download(other, dir, "", "cover2", cancelled);
        FileDownloader.getInstance().cancel("cover2");
        gate.countDown();
        for (final Outcome outcome : busy) {
            TestSupport.until(outcome.done());
        }

        // The cancelled key downloads again.
        Outcome retried = new Outcome();
        FileDownloader.getInstance().download(other, dir, "", "cover2", retried);
        TestSupport.until(retried.done());
        assertNull(retried.failure);
        assertNull(cancelled.file);
        assertNull(cancelled.failure);
        assertEquals(2, sdk.server.received("/res/cover.png").size());
    }
}
