package com.alibaba.security.cloud.build;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value for sending: URL-safe Base64 of its UTF-8 bytes.
 */
public class StringEncoder {
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
