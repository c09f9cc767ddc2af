/*
 * Forwards task completion, progress and failure to the given callback, cast to a ResultListener;
 * a null callback turns every event into a no-op.
 */
package com.alibaba.security.cloud.build;

public class ResultCallbackAdapter extends AbstractTask {

    public final BaseModule.Callback2 callback;

    public ResultCallbackAdapter(UploadModule module, TaskContext taskContext, final BaseModule.Callback2 callback) {
        super(taskContext);
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            ((ResultListener) callback).onComplete();
        }
    }

    @Override
    public void onProgress(TaskContext taskContext) {
        if (callback != null) {
            ((ResultListener) callback).onProgress(taskContext);
        }
    }

    @Override
    public void onFailure(TaskContext taskContext) {
        // A failure that comes without a context is dropped, even when a callback is set.
        if (taskContext == null) {
            return;
        }
        if (callback != null) {
            ((ResultListener) callback).onFailure(taskContext);
        }
    }
}
