package com.ak.torch.core.config;

import com.ak.base.schedule.SingleRunTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.log.LogUploader;
import com.ak.torch.core.task.DeviceCollectorTask;

import java.io.File;

/**
 * Once a day, uploads the device profile that DeviceCollectorTask collected to the log server.
 */
public final class ProfileUploadTask extends SingleRunTask {

    private ProfileUploadTask() {
        super("profile_upload", 24 * 3600 * 1000L);
        setInitialDelay(5000L);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new ProfileUploadTask());
    }

    @Override
    protected void doRun() {
        File file = DeviceCollectorTask.getProfileFile();
        if (file.isFile()) {
            LogUploader.upload("", file.getAbsolutePath(), false, false, true, "profile_upload", null);
        }
    }

    @Override
    protected String getBaseDir() {
        return PathManager.getSingleDir();
    }
}
