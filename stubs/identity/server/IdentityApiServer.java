// Replacement for the verification service's cloud API, which can't be had: a small HTTP server on
// loopback that checks each request's signed headers and answers the steps of a verification from
// what was sent and uploaded. POST /upload with the device's client info opens the verification and
// answers its OSS upload token (from the OssServer replacement) and steps; POST /upload with files
// checks each one is stored on the OssServer under the verification's folder; POST /submit passes a
// verification that has its client info, global and local images. Point the SDK at it with
// -Didentity.server=<url()>.
package identity.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import loopback.LoopbackServer;

public class IdentityApiServer extends LoopbackServer {
    /** The bucket the materials are uploaded to. */
    public static final String BUCKET = "verify-materials";

    private final OssServer oss;
    /** What each open verification received, by verify token. */
    private final Map<String, JSONObject> verifications = new ConcurrentHashMap<String, JSONObject>();

    /** Starts on a free loopback port; uploads go to oss. */
    public IdentityApiServer(OssServer oss) throws IOException {
        this.oss = oss;
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upload(exchange);
            }
        });
        server.createContext("/submit", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                submit(exchange);
            }
        });
        server.start();
    }

    /** Opens a verification, as the host app's server asks for one, and returns its verify token. */
    public String newVerifyToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        verifications.put(token, new JSONObject());
        return token;
    }

    /** What the verification of token received: clientInfo, ossUploadToken, files, status. */
    public JSONObject verification(String token) {
        return verifications.get(token);
    }

    private void upload(HttpExchange exchange) throws IOException {
        JSONObject body = checkedBody(exchange);
        if (body == null) {
            return;
        }
        JSONObject verification = verifications.get(body.getString("verifyToken"));
        JSONObject clientInfo = body.getJSONObject("clientInfo");
        JSONObject files = body.getJSONObject("files");
        if (clientInfo != null) {
            JSONObject device = clientInfo.getJSONObject("deviceInfo");
            if (device == null || device.getString("umidToken") == null || device.getString("wuaToken") == null) {
                answer(exchange, 400, "NO_DEVICE_TOKENS", null);
                return;
            }
            verification.put("clientInfo", clientInfo);
            if (!verification.containsKey("ossUploadToken")) {
                verification.put("ossUploadToken", oss.issueToken(BUCKET, "materials/" + body.getString("verifyToken")));
            }
            JSONObject liveness = new JSONObject();
            liveness.put("name", "liveness");
            JSONObject extras = new JSONObject();
            extras.put("needActionImage", true);
            liveness.put("extras", extras);
            JSONArray steps = new JSONArray();
            steps.add(liveness);
            JSONObject data = new JSONObject();
            data.put("ossUploadToken", verification.getJSONObject("ossUploadToken"));
            data.put("steps", steps);
            answer(exchange, 200, "OK", data);
        } else if (files != null) {
            JSONObject token = verification.getJSONObject("ossUploadToken");
            if (token == null) {
                answer(exchange, 400, "NO_CLIENT_INFO", null);
                return;
            }
            // each file is oss://bucket:key, stored under the verification's folder
            String prefix = "oss://" + token.getString("bucket") + ":" + token.getString("path") + "/";
            for (Map.Entry<String, Object> file : files.entrySet()) {
                String path = String.valueOf(file.getValue());
                if (!path.startsWith(prefix)
                        || oss.get(token.getString("bucket"), path.substring(path.indexOf(':', 6) + 1)) == null) {
                    answer(exchange, 400, "FILE_NOT_FOUND", null);
                    return;
                }
            }
            JSONObject all = verification.getJSONObject("files");
            if (all == null) {
                all = new JSONObject();
                verification.put("files", all);
            }
            all.putAll(files);
            answer(exchange, 200, "OK", null);
        } else {
            answer(exchange, 400, "NO_MATERIAL", null);
        }
    }

    private void submit(HttpExchange exchange) throws IOException {
        JSONObject body = checkedBody(exchange);
        if (body == null) {
            return;
        }
        JSONObject verification = verifications.get(body.getString("verifyToken"));
        JSONObject files = verification.getJSONObject("files");
        boolean complete = verification.containsKey("clientInfo") && files != null
                && files.containsKey("globalImage") && files.containsKey("localImage");
        verification.put("status", complete ? "PASS" : "FAIL");
        if (!complete) {
            answer(exchange, 400, "MATERIAL_MISSING", null);
            return;
        }
        JSONObject status = new JSONObject();
        status.put("name", "submit");
        status.put("status", "PASS");
        JSONObject data = new JSONObject();
        data.put("extras", status);
        answer(exchange, 200, "OK", data);
    }

    /**
     * The JSON body of a POST whose Content-MD5 and X-Signature match it and whose verifyToken is of
     * an open verification; otherwise answers the error and returns null.
     */
    private JSONObject checkedBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String md5 = Base64.getEncoder().encodeToString(digest("MD5", bytes));
        String signature = signature(exchange, md5);
        if (!"POST".equals(exchange.getRequestMethod())
                || !md5.equals(exchange.getRequestHeaders().getFirst("Content-MD5"))
                || !signature.equals(exchange.getRequestHeaders().getFirst("X-Signature"))) {
            answer(exchange, 401, "SIGNATURE_MISMATCH", null);
            return null;
        }
        JSONObject body = null;
        try {
            body = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // not JSON: answered below
        }
        if (body == null) {
            answer(exchange, 400, "BAD_BODY", null);
            return null;
        }
        if (verifications.get(body.getString("verifyToken")) == null) {
            answer(exchange, 403, "UNKNOWN_VERIFY_TOKEN", null);
            return null;
        }
        return body;
    }

    /** Hex SHA-256 of method, Content-MD5, Date, nonce and path with its sorted query, by lines. */
    private static String signature(HttpExchange exchange, String md5) {
        StringBuilder text = new StringBuilder();
        text.append(exchange.getRequestMethod()).append('\n').append(md5).append('\n')
                .append(exchange.getRequestHeaders().getFirst("Date")).append('\n')
                .append(exchange.getRequestHeaders().getFirst("X-Nonce")).append('\n')
                .append(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            TreeMap<String, String> sorted = new TreeMap<String, String>();
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                sorted.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? null : decode(pair.substring(eq + 1)));
            }
            String separator = "?";
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                text.append(separator).append(entry.getKey());
                if (entry.getValue() != null) {
                    text.append('=').append(entry.getValue());
                }
                separator = "&";
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("SHA-256", text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers {code, msg, data} as JSON. */
    private static void answer(HttpExchange exchange, int code, String msg, JSONObject data) throws IOException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        send(exchange, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
