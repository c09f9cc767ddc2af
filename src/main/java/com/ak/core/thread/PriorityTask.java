package com.ak.core.thread;

/**
 * A runnable task that carries a name and a priority, handed to TaskDispatcher or an Executor.
 */
public abstract class PriorityTask implements Runnable {

    protected final String name;
    protected final int priority;

    public PriorityTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
