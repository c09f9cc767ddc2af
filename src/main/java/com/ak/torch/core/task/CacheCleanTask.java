package com.ak.torch.core.task;

import com.ak.base.schedule.SingleRunTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.PathManager;

import java.io.File;

/**
 * Once a day, deletes the cached ad beans, crash logs and ad pictures older than seven days.
 */
public final class CacheCleanTask extends SingleRunTask {

    private static final long MAX_AGE_MS = 7 * 24 * 3600 * 1000L;

    private CacheCleanTask() {
        super("cache_clean", 24 * 3600 * 1000L);
        setInitialDelay(60000L);
    }

    public static void schedule() {
        TaskScheduler.getInstance().schedule(new CacheCleanTask());
    }

    @Override
    protected void doRun() {
        long now = TimeUtils.currentTimeMillis();
        String[] dirs = {PathManager.getAdBeanDir(), PathManager.getCrashLogDir(), PathManager.getAdPicDir()};
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && now - file.lastModified() > MAX_AGE_MS) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected String getBaseDir() {
        return PathManager.getSingleDir();
    }
}
