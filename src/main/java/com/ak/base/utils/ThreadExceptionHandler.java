package com.ak.base.utils;

import com.ak.base.log.AkLog;

/**
 * Logs an uncaught exception of a helper thread instead of letting it end the process.
 */
final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AkLog.error("uncaught in " + thread.getName());
        AkLog.logThrowable(throwable);
    }
}
