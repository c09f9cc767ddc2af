package com.alibaba.security.cloud.build;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The signed headers of a cloud API request: Content-MD5 of the body, Date, a nonce and
 * X-Signature, the hex SHA-256 of the method, Content-MD5, Date, nonce, path and sorted query joined
 * by new lines.
 */
public class HeaderBuilder {

    public static Map<String, Object> buildHeaders(Context context, String path, String method, String body,
                                                   Map<String, Object> query) {
        Map<String, Object> headers = new HashMap<>();
        String contentMd5 = contentMd5(body);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String nonce = UUID.randomUUID().toString();
        headers.put("Content-MD5", contentMd5);
        headers.put("Date", date);
        headers.put("X-Nonce", nonce);
        headers.put("X-Signature", signature(method, contentMd5, date, nonce, path, query));
        return headers;
    }

    /** Base64 MD5 of the body's UTF-8 bytes; no body counts as empty. */
    public static String contentMd5(String body) {
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(digest("MD5", bytes), Base64.NO_WRAP);
    }

    public static String signature(String method, String contentMd5, String date, String nonce, String path,
                                   Map<String, Object> query) {
        StringBuilder text = new StringBuilder();
        text.append(method).append('\n').append(contentMd5).append('\n').append(date).append('\n')
                .append(nonce).append('\n').append(path);
        if (query != null && !query.isEmpty()) {
            String separator = "?";
            for (Map.Entry<String, Object> entry : new TreeMap<>(query).entrySet()) {
                text.append(separator).append(entry.getKey());
                if (entry.getValue() != null) {
                    text.append('=').append(entry.getValue());
                }
                separator = "&";
            }
        }
        byte[] hash = digest("SHA-256", text.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
