package com.ak.base.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpTasks on a background pool; each task reports through its own listener.
 */
public final class HttpExecutor {

    private static final HttpExecutor INSTANCE = new HttpExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private HttpExecutor() {
    }

    public static HttpExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(HttpTask task) {
        pool.execute(task);
    }
}
