package com.alibaba.security.cloud.build;

/**
 * Result of a module's work.
 */
public interface ModuleCallback {
    void onStart();

    void onError(TaskContext context);

    void onSuccess(TaskContext context);
}
