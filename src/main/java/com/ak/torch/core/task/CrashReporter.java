package com.ak.torch.core.task;

import android.util.Log;

import com.ak.base.cache.FileUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.PathManager;

import java.io.File;

/**
 * Catches the process's uncaught exceptions: writes each crash's stack trace into the crash log
 * folder, then hands the crash on to the handler that was there before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static boolean installed;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File file = new File(PathManager.getCrashLogDir() + TimeUtils.currentTimeMillis() + ".log");
            FileUtils.createFile(file);
            FileUtils.writeString(file, thread.getName() + "\n" + Log.getStackTraceString(throwable));
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
