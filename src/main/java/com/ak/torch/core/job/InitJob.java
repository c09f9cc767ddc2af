package com.ak.torch.core.job;

import com.ak.base.schedule.PeriodicTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.torch.core.cache.CacheManager;

/**
 * The init work that reads the disk, run once off the calling thread: the precached ad beans are
 * loaded back into the CacheManager.
 */
public final class InitJob extends PeriodicTask {

    private InitJob() {
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new InitJob());
    }

    @Override
    protected void execute() {
        CacheManager.getInstance().loadCacheFiles();
    }
}
