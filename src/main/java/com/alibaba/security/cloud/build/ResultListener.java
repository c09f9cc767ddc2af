package com.alibaba.security.cloud.build;

/**
 * Result of a module's API call.
 */
public interface ResultListener {
    void onComplete();

    void onProgress(TaskContext context);

    void onFailure(TaskContext context);
}
