package com.ak.core.thread;

import com.ak.base.log.AkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands tasks to a background pool (execute) or to the main thread (postToMain). call() also returns the task itself as a
 * handle: its result, once done, is passed on to each continuation on the executor it names.
 */
public final class TaskDispatcher {

    public static final Executor MAIN = TaskExecutor.getExecutor();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final List<Runnable> continuations = new ArrayList<>();
    private boolean done;
    private Object result;

    private TaskDispatcher() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void postToMain(Runnable task) {
        MAIN.execute(task);
    }

    /**
     * A task that throws is logged and finishes with a null result.
     */
    public static TaskDispatcher call(final Callable<?> callable) {
        final TaskDispatcher task = new TaskDispatcher();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object value = null;
                try {
                    value = callable.call();
                } catch (Throwable e) {
                    AkLog.devThrowable(e);
                }
                task.finish(value);
            }
        });
        return task;
    }

    public TaskDispatcher continueWith(final Continuation continuation, final Executor executor) {
        final TaskDispatcher next = new TaskDispatcher();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        next.finish(continuation.then(TaskDispatcher.this));
                    }
                });
            }
        };
        synchronized (this) {
            if (!done) {
                continuations.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }

    public synchronized Object getResult() {
        return result;
    }

    private void finish(Object value) {
        List<Runnable> pending;
        synchronized (this) {
            result = value;
            done = true;
            pending = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable step : pending) {
            step.run();
        }
    }
}
