package com.ak.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.ak.base.TestSupport;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.Observer;
import com.ak.base.context.AppContext;
import com.ak.download.db.DownloadTaskDao;
import com.ak.download.model.DownloadTaskInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final byte[] DATA = new byte[64 * 1024];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31 + 7);
        }
    }

    private HttpServer server;
    private String base;
    private String dir;
    private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
    private final Map<String, String> ranges = new ConcurrentHashMap<>();
    private final List<String> always416 = new CopyOnWriteArrayList<>();
    private final CountDownLatch gatedDone = new CountDownLatch(1);
    private final List<DownloadMessage> events = new CopyOnWriteArrayList<>();
    private final Observer observer = new Observer() {
        @Override
        public boolean getSync() {
            return false;
        }

        @Override
        public void update(Observable observable, EventData eventData) {
            events.add((DownloadMessage) eventData.data);
        }
    };

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                serveFile(exchange);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        dir = AppContext.getContext().getFilesDir().getAbsolutePath() + "/dl/";
        DownloadActions.init("test.db", "dl-tag");
        DownloadManager.getInstance().addObserverWithTags(observer, "dl-tag");
    }

    @After
    public void stop() {
        DownloadManager.getInstance().removeObserver(observer);
        server.stop(0);
    }

    /** Serves DATA with Range support; a gate holds the second half back until the test opens it. */
    private void serveFile(HttpExchange ex) throws java.io.IOException {
        String name = ex.getRequestURI().getPath().substring(3);
        if (name.startsWith("missing") || always416.contains(name)) {
            ex.sendResponseHeaders(name.startsWith("missing") ? 404 : 416, -1);
            ex.close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null) {
            ranges.put(name, range);
            from = Integer.parseInt(range.substring(6, range.length() - 1));
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (DATA.length - 1) + "/" + DATA.length);
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, DATA.length - from);
        OutputStream out = ex.getResponseBody();
        CountDownLatch gate = gates.remove(name);
        try {
            if (gate != null) {
                out.write(DATA, 0, DATA.length / 2);
                out.flush();
                gate.await(10, TimeUnit.SECONDS);
                out.write(DATA, DATA.length / 2, DATA.length / 2);
            } else {
                out.write(DATA, from, DATA.length - from);
            }
            out.close();
        } catch (Exception ignored) {
            // the client went away after a cancel
        } finally {
            if (gate != null) {
                gatedDone.countDown();
            }
        }
    }

    private DownloadTaskInfo add(String name) {
        return DownloadManager.getInstance().addTask(base + "/f/" + name, "mark-" + name, dir, name, "", "", "dl-tag", null, null, null);
    }

    private DownloadMessage last(String key) {
        DownloadMessage found = null;
        for (DownloadMessage m : events) {
            if (m.taskInfo.getKey().equals(key)) {
                found = m;
            }
        }
        return found;
    }

    private BooleanSupplier eventOf(final String key, final int type) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return hasEvent(key, type);
            }
        };
    }

    private BooleanSupplier lastEventOf(final String key, final int type) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return last(key).type == type;
            }
        };
    }

    private boolean hasEvent(String key, int type) {
        for (DownloadMessage m : events) {
            if (m.taskInfo.getKey().equals(key) && m.type == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadReportsEachStepAndKeepsTheRow() throws Exception {
        DownloadTaskInfo info = add("a.bin");
        String key = info.getKey();
        TestSupport.until(eventOf(key, 6));

        int queued = -1, start = -1, progress = -1, done = -1;
        for (int i = 0; i < events.size(); i++) {
            int type = events.get(i).type;
            if (type == 0 && queued < 0) queued = i;
            if (type == 2 && start < 0) start = i;
            if (type == 5 && progress < 0) progress = i;
            if (type == 6) done = i;
        }
        assertTrue(queued >= 0 && queued < start && start < progress && progress < done);
        assertEquals(100, events.get(done - 1).progress);
        assertArrayEquals(DATA, Files.readAllBytes(new File(dir + "a.bin").toPath()));

        DownloadTaskInfo row = DownloadManager.getInstance().findByKey(key);
        assertEquals(3, row.getStatus());
        assertEquals(DATA.length, row.getFileSize());
        assertEquals(base + "/f/a.bin", row.getUrl());
        assertFalse(DownloadManager.getInstance().isRunning(key));
    }

    @Test
    public void cancelledDownloadResumesWithARangeRequest() throws Exception {
        gates.put("b.bin", new CountDownLatch(1));
        CountDownLatch gate = gates.get("b.bin");
        DownloadTaskInfo info = add("b.bin");
        TestSupport.until(eventOf(info.getKey(), 5));
        assertEquals(1, DownloadStatusChecker.checkStatus(info.getKey(), ""));

        assertTrue(DownloadManager.getInstance().cancel(info));
        gate.countDown();
        assertTrue(gatedDone.await(10, TimeUnit.SECONDS));
        assertEquals(3, last(info.getKey()).type);
        assertEquals(2, DownloadManager.getInstance().findByKey(info.getKey()).getStatus());
        long kept = new File(dir + "b.bin" + DownloadActions.TEMP_SUFFIX).length();
        assertTrue(kept > 0 && kept < DATA.length);

        assertTrue(DownloadManager.getInstance().retry(DownloadManager.getInstance().findByKey(info.getKey())));
        TestSupport.until(lastEventOf(info.getKey(), 6));
        assertEquals("bytes=" + kept + "-", ranges.get("b.bin"));
        assertTrue(hasEvent(info.getKey(), 4));
        assertArrayEquals(DATA, Files.readAllBytes(new File(dir + "b.bin").toPath()));
    }

    @Test
    public void failedRepliesEndInTheErrorEvent() throws Exception {
        DownloadTaskInfo missing = add("missing.bin");
        TestSupport.until(eventOf(missing.getKey(), 7));
        assertEquals(ErrorCode.HTTP_BASE + 404, last(missing.getKey()).errorCode);
        assertEquals(4, DownloadManager.getInstance().findByKey(missing.getKey()).getStatus());
        assertEquals(4, DownloadStatusChecker.checkStatus(missing.getKey(), ""));
        assertFalse(DownloadManager.getInstance().isRunning(missing.getKey()));

        // A 416 that dropping the temp file and retrying can't clear is an error too.
        gates.put("c.bin", new CountDownLatch(1));
        CountDownLatch gate = gates.get("c.bin");
        DownloadTaskInfo info = add("c.bin");
        TestSupport.until(eventOf(info.getKey(), 5));
        DownloadManager.getInstance().cancel(info);
        gate.countDown();
        assertTrue(gatedDone.await(10, TimeUnit.SECONDS));
        always416.add("c.bin");
        DownloadManager.getInstance().retry(DownloadManager.getInstance().findByKey(info.getKey()));
        TestSupport.until(lastEventOf(info.getKey(), 7));
        assertEquals(ErrorCode.HTTP_BASE + 416, last(info.getKey()).errorCode);
        assertFalse(DownloadManager.getInstance().isRunning(info.getKey()));
    }

    @Test
    public void statusCheckerReportsEachState() throws Exception {
        assertEquals(0, DownloadStatusChecker.checkStatus("none", "com.example.none"));

        DownloadTaskInfo done = add("d.bin");
        TestSupport.until(eventOf(done.getKey(), 6));
        assertEquals(3, DownloadStatusChecker.checkStatus(done.getKey(), ""));

        DownloadTaskInfo row = DownloadManager.getInstance().findByKey(done.getKey());
        row.setStatus(1);
        DownloadManager.getInstance().updateInfo(row);
        assertEquals(2, DownloadStatusChecker.checkStatus(done.getKey(), ""));
        row.setStatus(3);
        DownloadManager.getInstance().updateInfo(row);
        assertTrue(new File(dir + "d.bin").delete());
        assertEquals(0, DownloadStatusChecker.checkStatus(done.getKey(), ""));

        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.installed";
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(pkg);
        assertEquals(6, DownloadStatusChecker.checkStatus(done.getKey(), "com.example.installed"));
        assertEquals(6, DownloadStatusChecker.checkStatus("none", "com.example.installed"));
    }

    @Test
    public void anotherDaoBeingCollectedLeavesTheManagerWorking() throws Exception {
        // What the collector does with a DAO that is no longer referenced.
        Method finalize = DownloadTaskDao.class.getDeclaredMethod("finalize");
        finalize.setAccessible(true);
        finalize.invoke(new DownloadTaskDao());

        DownloadTaskInfo info = add("e.bin");
        TestSupport.until(eventOf(info.getKey(), 6));
        assertEquals(3, DownloadManager.getInstance().findByKey(info.getKey()).getStatus());
    }
}
