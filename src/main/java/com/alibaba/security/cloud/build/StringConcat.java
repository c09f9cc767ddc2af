package com.alibaba.security.cloud.build;

/**
 * String building helper.
 */
public class StringConcat {
    /** Appends first and second to builder and returns its text. */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
