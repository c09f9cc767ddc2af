package com.alibaba.security.cloud.build;

/**
 * Builds one log line.
 */
public class LogBuilder {
    private final StringBuilder line;

    private LogBuilder(String start) {
        line = new StringBuilder(start);
    }

    public static LogBuilder create(String start) {
        return new LogBuilder(start);
    }

    public LogBuilder append(String part) {
        line.append(part);
        return this;
    }

    @Override
    public String toString() {
        return line.toString();
    }
}
