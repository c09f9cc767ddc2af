/*
 * Computes lowercase hex MD5 digests of files and of UTF-8 strings.
 */
package com.ak.base.digest;

import android.text.TextUtils;

import com.ak.base.log.AkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public Md5Util() {
    }

    public static String md5File(File file) throws IOException, NoSuchAlgorithmException {
        FileInputStream fis = new FileInputStream(file);
        DigestInputStream dis = new DigestInputStream(fis, MessageDigest.getInstance("MD5"));

        // A 256 KiB buffer is used, and read returns -1 at end of file, which ends the loop below.
        byte[] buffer = new byte[262144];
        // Reading through the stream feeds the digest
        while (dis.read(buffer) > 0) {
        }

        byte[] digest = dis.getMessageDigest().digest();
        dis.close();
        fis.close();
        return toHex(digest);
    }

    public static String md5(String message) {
        String md5Str = "";

        try {
            if (!TextUtils.isEmpty(message)) {
                // Empty or null input returns an empty string, as does any failure, which is
                // logged.
                byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
                md5Str = toHex(digest);
            }
        } catch (Exception e) {
            AkLog.devThrowable(e);
        }

        return md5Str;
    }

    /**
     * Writes two characters per byte, high nibble first, so a 16-byte MD5 digest becomes 32
     * characters.
     */
    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length << 1);

        for (byte b : data) {
            // Masking with 240 drops the sign extension of negative bytes. Byte 0xAF (-81) gives
            // 0xA0 >>> 4 = 10, which is 'a', then 0xAF & 15 = 15, which is 'f'.
            sb.append(HEX_DIGITS[(b & 240) >>> 4]);
            sb.append(HEX_DIGITS[b & 15]);
        }

        return sb.toString();
    }
}
