/*
 * Cleans strings for use as names and fully decodes URL-encoded text; the cleaning methods turn
 * null or empty input into an empty string.
 */
package com.ak.base.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import com.ak.base.log.AkLog;

/**
 * 字符串相关处理方法
 */
public final class StringUtils {
    /**
     * Because \s* also matches empty runs, replacing with nothing deletes every whitespace
     * character, so " a b\n" becomes "ab".
     */
    private static final Pattern whitespacePattern = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Matches one character at a time: any whitespace, backslash, slash, colon, asterisk, question
     * mark, double quote, angle bracket or vertical bar, so a/b:c becomes a_b_c.
     */
    private static final Pattern illegalCharPattern = Pattern.compile("[\\s\\\\/:*?\"<>|]");

    /**
     * 替换字符串中的非法字符为下划线
     *
     * @param str 原字符串
     * @return 替换掉非法字符后的结果
     */
    public static String replaceIllegalChars(String str) {
        return TextUtils.isEmpty(str) ? "" : illegalCharPattern.matcher(str).replaceAll("_");
    }

    public static String removeWhitespace(String str) {
        return str != null ? whitespacePattern.matcher(str).replaceAll("") : "";
    }

    /**
     * Removes whitespace first, then rejects anything over 32 UTF-8 bytes with an empty string;
     * eleven CJK characters take 33 bytes and are rejected.
     */
    public static String getSafeName(String str) {
        String name = removeWhitespace(str);
        if (name.isEmpty()) {
            return "";
        }
        try {
            if (name.getBytes("UTF-8").length > 32) {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return name;
    }

    /**
     * 对url进行UTF-8解码，直到结果稳定，避免多次解码导致解码错误。
     */
    public static String urlDecodeFully(@NonNull String url) {
        String cur = url;

        // Decodes twice and recurses while the two results differ: %2541 decodes to %41, then to
        // A, and the recursion on A stops because A decodes to itself. If a decode throws, the
        // last successful result is returned, or the input if the first decode fails.
        try {
            String tmp = cur;
            tmp = URLDecoder.decode(tmp, "UTF-8");
            String second = tmp;
            cur = second;
            tmp = URLDecoder.decode(tmp, "UTF-8");
            String third = tmp;

            if (second.equals(third)) {
                cur = second;
            } else {
                cur = urlDecodeFully(third);
            }
        } catch (Throwable e) {
            AkLog.devDebug("urlDecode failed " + e.getMessage());
        }

        return cur;
    }
}
