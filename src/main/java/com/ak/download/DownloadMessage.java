package com.ak.download;

import com.ak.download.model.DownloadTaskInfo;

/**
 * A download event: 0 queued, 1 duplicate, 2 start, 3 cancel, 4 resume, 5 progress, 6 done,
 * 7 error, 8 deleted.
 */
public final class DownloadMessage {
    public int type;
    public DownloadTaskInfo taskInfo;
    public int progress;
    public int errorCode;
    public String errorMessage;
    public Throwable throwable;
    /**
     * Whether the finished file passed its check; null until checked.
     */
    public Boolean success;

    public DownloadMessage(int type, DownloadTaskInfo taskInfo) {
        this.type = type;
        this.taskInfo = taskInfo;
    }
}
