package com.ak.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread, in the order they were handed in.
 */
public final class TaskExecutor implements Executor {

    private static final TaskExecutor MAIN = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getExecutor() {
        return MAIN;
    }

    @Override
    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
