package com.alibaba.security.cloud.build;

/**
 * Listener of an API request: the class its answer is read as, and a failed request.
 */
public abstract class TaskCallback {
    public Class responseClass;

    public abstract void onFailure();
}
