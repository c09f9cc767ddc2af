package com.ak.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
    private HttpServer server;
    private String base;

    /** Records the one final callback of a task. */
    private static final class Recorder implements DownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        String body;
        int failure;
        Throwable exception;

        @Override
        public void onStart(HttpTask task) {
        }

        @Override
        public void onSuccess(int statusCode, byte[] data) {
            body = statusCode + ":" + new String(data, StandardCharsets.UTF_8);
            done.countDown();
        }

        @Override
        public void onFailure(HttpTask task, int statusCode) {
            failure = statusCode;
            done.countDown();
        }

        @Override
        public void onException(HttpTask task, Throwable throwable, String message) {
            exception = throwable;
            done.countDown();
        }
    }

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes method, query and body; /missing answers 404.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                try (InputStream is = ex.getRequestBody()) {
                    is.transferTo(in);
                }
                byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + in).getBytes(StandardCharsets.UTF_8);
                int status = ex.getRequestURI().getPath().equals("/missing") ? 404 : 200;
                ex.sendResponseHeaders(status, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Recorder run(HttpTask task) throws InterruptedException {
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        HttpExecutor.getInstance().execute(task);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        return recorder;
    }

    @Test
    public void getAndPostReachTheListenerOnSuccess() throws Exception {
        assertEquals("200:GET a=1 ", run(new HttpGetTask(new HttpRequest(base + "/get", "a=1"))).body);
        assertEquals("200:POST null {\"k\":2}", run(new HttpPostTask(new HttpRequest(base + "/post", "{\"k\":2}"))).body);
    }

    @Test
    public void nonSuccessStatusAndFailedConnectionReachTheListener() throws Exception {
        Recorder notFound = run(new HttpPostTask(new HttpRequest(base + "/missing", "x")));
        assertEquals(404, notFound.failure);

        String closed = base;
        server.stop(0);
        Recorder refused = run(new HttpGetTask(new HttpRequest(closed + "/get", "")));
        assertNotNull(refused.exception);
    }
}
