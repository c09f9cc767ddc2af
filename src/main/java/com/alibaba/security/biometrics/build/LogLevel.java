package com.alibaba.security.biometrics.build;

/**
 * Log levels of BiometricsLog, lowest first.
 */
public enum LogLevel {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    ERROR(3);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
