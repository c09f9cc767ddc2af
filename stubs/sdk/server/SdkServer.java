// Replacement for the com.ak.torch SDK's servers, which can't be had: a small HTTP server on
// loopback that serves the per-space strategy kept in its data file (sdk-data.json), the ad APIs
// (AdApi) and the ad
// resources in res/ beside it, the cloud switches (/core/update) and the log upload of reports
// (/log/upload), and records what the SDK sends. Point the SDK at it with
// Core.setConfigHost(url()), which sets GlobalConfig.configHost.
package sdk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import loopback.LoopbackServer;

public class SdkServer extends LoopbackServer {
    private final JSONObject data;
    private final File resDir;
    private final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();

    /**
     * Starts on a free loopback port with the data of dataFile; resources come from the res folder
     * beside it.
     */
    public SdkServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        resDir = new File(dataFile.getAbsoluteFile().getParentFile(), "res");
        server.createContext("/rec/v2", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                strategy(exchange);
            }
        });
        final AdApi ownApi = new AdApi(data.getJSONObject("plak"));
        server.createContext("/plak/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ads(exchange, ownApi);
            }
        });
        final AdApi gdtApi = new AdApi(data.getJSONObject("gdtapi"));
        server.createContext("/gdtapi/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ads(exchange, gdtApi);
            }
        });
        server.createContext("/core/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                coreUpdate(exchange);
            }
        });
        server.createContext("/log/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                logUpload(exchange);
            }
        });
        server.createContext("/res/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                resource(exchange);
            }
        });
        server.start();
    }

    /** The request bodies received so far on a path (the query of a GET). */
    public List<String> received(String path) {
        List<String> list = received.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /**
     * POST /rec/v2 with the device's JSON body: the strategy kept for its "agspaceid" as
     * {"code":0,"data":strategy}, or code 40001 for a space the data doesn't hold.
     */
    private void strategy(HttpExchange exchange) throws IOException {
        String body = record(exchange);
        String spaceId = null;
        try {
            spaceId = JSON.parseObject(body).getString("agspaceid");
        } catch (RuntimeException e) {
            // an unreadable body names no space
        }
        JSONObject strategy = spaceId == null ? null : data.getJSONObject("strategies").getJSONObject(spaceId);
        JSONObject response = new JSONObject();
        if (strategy == null) {
            response.put("code", 40001);
            response.put("msg", "unknown space: " + spaceId);
        } else {
            response.put("code", 0);
            response.put("data", strategy);
        }
        send(exchange, 200, "application/json; charset=utf-8", response.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST /core/update with the device's JSON body: the cloud switches (and the core update
     * offer) kept in the data under "cloud"; a body that is not JSON answers 400.
     */
    private void coreUpdate(HttpExchange exchange) throws IOException {
        if (!recordJson(exchange)) {
            return;
        }
        JSONObject cloud = data.getJSONObject("cloud");
        send(exchange, 200, "application/json; charset=utf-8",
                (cloud == null ? new JSONObject() : cloud).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST /log/upload: keeps a JSON record (an event, error, startup or profile report) and
     * answers {"code":0}; a body that is not a JSON object answers 400.
     */
    private void logUpload(HttpExchange exchange) throws IOException {
        if (recordJson(exchange)) {
            send(exchange, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps the request's body (see record); a body that is not a JSON object answers 400 and false. */
    private boolean recordJson(HttpExchange exchange) throws IOException {
        String body = record(exchange);
        try {
            JSON.parseObject(body);
            return true;
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "not a JSON object".getBytes(StandardCharsets.UTF_8));
            return false;
        }
    }

    /** POST /plak/ads and /gdtapi/ads: the ads of api for the request (see AdApi). */
    private void ads(HttpExchange exchange, AdApi api) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", api.answer(record(exchange)).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /res/{name}: the file of that name in res/, or 404. */
    private void resource(HttpExchange exchange) throws IOException {
        record(exchange);
        String name = exchange.getRequestURI().getPath().substring("/res/".length());
        File file = new File(resDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    /** Keeps the request's body (or query) under its path and returns it. */
    private String record(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("GET".equals(exchange.getRequestMethod())) {
            body = String.valueOf(exchange.getRequestURI().getRawQuery());
        }
        String path = exchange.getRequestURI().getPath();
        List<String> list = received.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<String>();
            received.put(path, list);
        }
        list.add(body);
        return body;
    }

    /** Runs the replacement on its own: java sdk.server.SdkServer [data file]. */
    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(new File(args.length > 0 ? args[0] : "stubs/sdk/server/sdk-data.json"));
        System.out.println("Core.setConfigHost(\"" + server.url() + "\")");
    }
}
