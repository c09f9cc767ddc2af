package com.ak.torch.core.task;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.schedule.SingleRunTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.log.LogUploader;

import org.json.JSONObject;

/**
 * Once a day, reports the SDK's start (app package, SDK version, time) to the log server.
 */
public final class StartupTask extends SingleRunTask {

    private StartupTask() {
        super("startup_report", 24 * 3600 * 1000L);
        setInitialDelay(10);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new StartupTask());
    }

    @Override
    protected void doRun() {
        try {
            JSONObject start = new JSONObject();
            start.put("kind", "startup");
            start.put("apppkg", AppContext.getContext().getPackageName());
            start.put("sdkv", GlobalConfig.getVersionName());
            start.put("time", TimeUtils.currentTimeMillis());
            LogUploader.upload(start.toString(), "", false, false, true, "startup_report", null);
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }
    }

    @Override
    protected String getBaseDir() {
        return PathManager.getSingleDir();
    }
}
