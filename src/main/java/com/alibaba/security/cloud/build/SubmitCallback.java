/*
 * Forwards the submit request's lifecycle to the module callback: onStart as a start, onResult as
 * an error carrying the context, and onFinish as a success only when the context is non-null. Each
 * forward is skipped when no callback was given.
 */
package com.alibaba.security.cloud.build;

public class SubmitCallback extends AbstractTask {
    public final BaseModule.Callback2 callback;

    @Override
    public void onStart() {
        if (this.callback != null) {
            ((ModuleCallback) callback).onStart();
        }
    }

    @Override
    public void onResult(TaskContext context) {
        if (this.callback != null) {
            ((ModuleCallback) callback).onError(context);
        }
    }

    @Override
    public void onFinish(TaskContext context) {
        if (context != null) {
            if (this.callback != null) {
                ((ModuleCallback) callback).onSuccess(context);
            }
        }
    }

    public SubmitCallback(SubmitTask processor, TaskContext context, BaseModule.Callback2 callback) {
        super(context);
        this.callback = callback;
    }
}
