package com.lordara.ads.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PayloadEncoder {
    /**
     * Encodes the reward report's query for the text/plain body: Base64 of its UTF-8 bytes.
     */
    public static String encode(String query) {
        return Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
