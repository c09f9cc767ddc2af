package com.alibaba.security.cloud.build;

/**
 * Where the OSS uploads of an UploadFileTask report: the task and its module callback.
 */
public class UploadResultHandler implements OssUploadTask.UploadCallback {
    public final UploadFileTask uploadTask;
    public final BaseModule.Callback2 callback;

    public UploadResultHandler(UploadFileTask uploadTask, BaseModule.Callback2 callback) {
        this.uploadTask = uploadTask;
        this.callback = callback;
    }
}
