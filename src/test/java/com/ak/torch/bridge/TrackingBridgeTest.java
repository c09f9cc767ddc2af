package com.ak.torch.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.ak.base.TestSupport;
import com.ak.base.context.AppContext;
import com.ak.torch.base.module.ModuleLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrackingBridgeTest {
    private HttpServer monitor;
    private final List<String> hits = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        TestSupport.freshContext();
        AppContext.init(RuntimeEnvironment.getApplication());
        monitor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        monitor.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        });
        monitor.start();
    }

    @After
    public void stop() {
        monitor.stop(0);
    }

    @Test
    public void miaozhenTrackingUrlsReachTheMonitor() throws Exception {
        ModuleLoader.loadModules();
        String base = "http://127.0.0.1:" + monitor.getAddress().getPort();
        View adView = new View(RuntimeEnvironment.getApplication());

        Object displayId = TrackingBridge.getInstance().invoke(106001, base + "/show?ad=1", adView);
        TrackingBridge.getInstance().invoke(106004, base + "/click?ad=1");
        assertNotNull(displayId);
        TrackingBridge.getInstance().invoke(106003, displayId);

        TestSupport.until(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return hits.size() == 2;
            }
        });
        assertEquals("/show?ad=1", hits.get(0));
        assertEquals("/click?ad=1", hits.get(1));
    }
}
