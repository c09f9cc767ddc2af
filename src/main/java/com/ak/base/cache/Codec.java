package com.ak.base.cache;

import java.nio.charset.StandardCharsets;

/**
 * Symmetric byte cipher for the log-record keys kept on disk: each byte is XORed with a repeating
 * key, so the same transform turns a stored key back into its text.
 */
public final class Codec {

    private static final byte[] KEY = "com.ak.base.cache".getBytes(StandardCharsets.UTF_8);

    public static byte[] decode(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
