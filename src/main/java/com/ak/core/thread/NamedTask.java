package com.ak.core.thread;

import java.util.concurrent.Callable;

/**
 * A named task with a result: TaskDispatcher.call runs it in the background and keeps what call()
 * returns; run() computes it and drops it.
 */
public abstract class NamedTask extends PriorityTask implements Callable<Object> {

    public NamedTask(String name, int priority) {
        super(name, priority);
    }

    @Override
    public abstract Object call();

    @Override
    public void run() {
        call();
    }
}
