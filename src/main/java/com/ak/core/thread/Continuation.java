package com.ak.core.thread;

/**
 * Runs after a TaskDispatcher task has finished, with that task to read its result from.
 */
public interface Continuation {
    Object then(TaskDispatcher task);
}
