// Replacement for the ad aggregator's server, which can't be had: a small HTTP server on loopback
// that serves the ad policy kept for each app id in its data file (policies.json), records the
// uploaded reports and checks reward reports. Point the SDK at it with -Dadsdk.server=<url()>.
package ad.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import loopback.LoopbackServer;

public class AdServer extends LoopbackServer {
    /** The parameter code under which the policy is asked for and answered. */
    static final String POLICY_CODE = "610200";

    private final JSONObject policies;
    private final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();

    /**
     * Starts on a free loopback port with the policies of data, a JSON object keyed by app id.
     */
    public AdServer(File data) throws IOException {
        policies = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        server.createContext("/config/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                config(exchange);
            }
        });
        server.createContext("/data-report/reportData/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upload(exchange);
            }
        });
        server.createContext("/open/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reward(exchange);
            }
        });
        server.start();
    }

    /** The report records received so far, each with the appId of its request. */
    public List<JSONObject> reports() {
        return new ArrayList<JSONObject>(reports);
    }

    /** GET /config/{appId}/getConfigs/cache?paramCodes=610200,... */
    private void config(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONObject policy = path.length == 5 && "getConfigs".equals(path[3]) && "cache".equals(path[4]) ? policies.getJSONObject(path[2]) : null;
        if (policy == null) {
            answer(exchange, 1001, "unknown appId", null);
            return;
        }
        JSONObject data = new JSONObject();
        String codes = query(exchange.getRequestURI().getRawQuery()).get("paramCodes");
        if (codes != null && ("," + codes + ",").contains("," + POLICY_CODE + ",")) {
            JSONObject item = new JSONObject();
            item.put("configVersion", 1);
            item.put("paramValue", policy);
            data.put(POLICY_CODE, new JSONArray(List.of(item)));
        }
        answer(exchange, 0, "ok", data);
    }

    /** POST /data-report/reportData/upload with a JSON body {"datas":[{cId, uId, t, ct}]}. */
    private void upload(HttpExchange exchange) throws IOException {
        JSONArray datas;
        try {
            datas = JSON.parseObject(body(exchange)).getJSONArray("datas");
        } catch (RuntimeException e) {
            datas = null;
        }
        if (datas == null || datas.isEmpty()) {
            answer(exchange, 400, "no datas", null);
            return;
        }
        String appId = query(exchange.getRequestURI().getRawQuery()).get("appId");
        for (int i = 0; i < datas.size(); i++) {
            JSONObject record = datas.getJSONObject(i);
            record.put("appId", appId);
            reports.add(record);
        }
        answer(exchange, 0, "ok", null);
    }

    /**
     * POST /open/report with the Base64 of the query uid=&i=&t=&u=&v=&vu=&e=: accepted when u is a
     * reward_video unit of the app's policy that holds vendor v with unit vu, and e is 3 (reward).
     */
    private void reward(HttpExchange exchange) throws IOException {
        Map<String, String> report;
        try {
            report = query(new String(Base64.getDecoder().decode(body(exchange).trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            answer(exchange, 400, "bad payload", null);
            return;
        }
        JSONObject policy = policies.getJSONObject(String.valueOf(query(exchange.getRequestURI().getRawQuery()).get("appId")));
        JSONObject unit = policy == null ? null : policy.getJSONObject("units").getJSONObject(String.valueOf(report.get("u")));
        boolean valid = unit != null && "reward_video".equals(unit.getString("type")) && "reward_video".equals(report.get("t"))
                && "3".equals(report.get("e")) && report.get("uid") != null && report.get("i") != null && !report.get("i").isEmpty();
        boolean vendorFound = false;
        JSONArray vendors = unit == null ? null : unit.getJSONArray("vendors");
        for (int i = 0; vendors != null && i < vendors.size(); i++) {
            JSONObject vendor = vendors.getJSONObject(i);
            vendorFound |= vendor.getString("vendor").equals(report.get("v")) && vendor.getString("unitId").equals(report.get("vu"));
        }
        if (valid && vendorFound) {
            answer(exchange, 0, "ok", null);
        } else {
            answer(exchange, 403, "reward report refused", null);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Answers in the ApiResponse shape: {"errCode", "errMsg", "data"}. */
    private static void answer(HttpExchange exchange, int errCode, String errMsg, Object data) throws IOException {
        JSONObject response = new JSONObject();
        response.put("errCode", errCode);
        response.put("errMsg", errMsg);
        response.put("data", data);
        send(exchange, 200, "application/json; charset=utf-8", response.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the replacement on its own: java ad.server.AdServer [data file]. */
    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(new File(args.length > 0 ? args[0] : "stubs/ad/server/policies.json"));
        System.out.println("-Dadsdk.server=" + server.url());
    }
}
