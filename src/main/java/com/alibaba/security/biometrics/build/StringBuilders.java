package com.alibaba.security.biometrics.build;

public class StringBuilders {

    /** A builder that starts with the text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
