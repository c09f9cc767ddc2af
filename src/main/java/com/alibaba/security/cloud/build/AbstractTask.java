package com.alibaba.security.cloud.build;

/**
 * Listener of a cloud API call made for a task context, whose answer is an ApiResponse. A success
 * answer calls onFinish and onComplete; an error answer or a failed request calls onResult and
 * onFailure. Subclasses override the ones they need.
 */
public abstract class AbstractTask extends ResponseTaskCallback {
    public final TaskContext context;

    public AbstractTask(TaskContext context) {
        this.context = context;
        this.responseClass = ApiResponse.class;
    }

    @Override
    public void onSuccess(ResponseHolder holder) {
        onFinish(context);
        onComplete();
    }

    @Override
    public void onError(ResponseHolder holder) {
        onResult(context);
        onFailure(context);
    }

    @Override
    public void onFailure() {
        onError(holder);
    }

    public void onStart() {
    }

    public void onResult(TaskContext context) {
    }

    public void onFinish(TaskContext context) {
    }

    public void onComplete() {
    }

    public void onProgress(TaskContext context) {
    }

    public void onFailure(TaskContext context) {
    }
}
