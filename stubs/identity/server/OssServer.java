// Replacement for the OSS object storage server, which can't be had: a small HTTP server on
// loopback that stores objects by bucket and key (path-style URLs, /bucket/key). It hands out
// temporary credentials (issueToken) and takes a PUT only with the access key and security token of
// one of them.
package identity.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import loopback.LoopbackServer;

public class OssServer extends LoopbackServer {
    /** Stored objects by "bucket/key". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
    /** Security token of each access key handed out. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    /** Starts on a free loopback port. */
    public OssServer() throws IOException {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                OssServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /**
     * New temporary credentials for uploads into bucket under path, valid for an hour, as an upload
     * token: key, secret, token, expired, bucket, path, endPoint.
     */
    public JSONObject issueToken(String bucket, String path) {
        String key = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        tokens.put(key, token);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("secret", UUID.randomUUID().toString().replace("-", ""));
        json.put("token", token);
        json.put("expired", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        json.put("bucket", bucket);
        json.put("path", path);
        json.put("endPoint", url());
        return json;
    }

    /** The stored object, or null. */
    public byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // the path is /bucket/key
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        if (slash < 0) {
            error(exchange, 400, "InvalidObjectName", "no object key");
            return;
        }
        String object = path.substring(1);
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            // Authorization is "OSS <access key>:<signature>"
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String key = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                    ? auth.substring(4, auth.indexOf(':')) : null;
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            if (key == null || token == null || !token.equals(tokens.get(key))) {
                error(exchange, 403, "InvalidAccessKeyId", "unknown access key or security token");
                return;
            }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            objects.put(object, bytes);
            exchange.getResponseHeaders().add("ETag", "\"" + md5Hex(bytes) + "\"");
            exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            error(exchange, 404, "NoSuchKey", "no object " + object);
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        String requestId = UUID.randomUUID().toString();
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("x-oss-request-id", requestId);
        send(exchange, status, "application/xml", xml);
    }

    private static String md5Hex(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
