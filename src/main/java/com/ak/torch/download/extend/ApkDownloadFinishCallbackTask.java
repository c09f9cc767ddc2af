package com.ak.torch.download.extend;

import com.ak.base.cache.FileUtils;
import com.ak.base.log.AkLog;
import com.ak.download.model.DownloadTaskInfo;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Background check of a finished download: true when the file is there and matches the task's
 * md5.
 */
final class ApkDownloadFinishCallbackTask implements Callable<Boolean> {

    private final String name;
    private final File file;
    private final DownloadTaskInfo info;

    ApkDownloadFinishCallbackTask(String name, File file, DownloadTaskInfo info) {
        this.name = name;
        this.file = file;
        this.info = info;
    }

    @Override
    public final Boolean call() throws Exception {
        boolean ok = file.exists() && FileUtils.checkMd5(file, info.getAppMd5());
        AkLog.debug(name + " " + file + ": " + ok);
        return ok;
    }
}
