/*
 * Base for work run by TaskScheduler that counts its own runs and cancels itself once maxRuns is
 * reached; subclasses put the work in execute.
 */
package com.ak.base.schedule;

import com.ak.base.utils.DeviceInfo;

/***
 * 周期性任务类
 */

public abstract class PeriodicTask implements Runnable {

    private int runCount = 0;//本次运行次数
    private long period = 0;//任务周期，用于每个周期性任务
    protected int maxRuns = 1;//任务最大执行次数，默认为1次：一次性任务
    private long initialDelay = 0;//任务延迟（毫秒）
    /**
     * Key under which TaskScheduler stores this task's future; tasks with equal names replace each
     * other's entry.
     */
    private String taskName = DeviceInfo.getUuid();

    public final long getInitialDelay() {
        return initialDelay;
    }

    public final void setPeriod(long time) {
        this.period = time;
    }

    public final String getTaskName() {
        return taskName;
    }

    public final void setInitialDelay(long time) {
        initialDelay = time;
    }


    public final long getPeriod() {
        return period;
    }

    public final int getMaxRuns() {
        return maxRuns;
    }

    /**
     * 可以运行无数次
     */
    public final void runForever() {
        maxRuns = Integer.MAX_VALUE;
    }

    protected abstract void execute();

    @Override
    public void run() {
        // Example with maxRuns 3: runs one to three call execute, while the fourth raises runCount
        // to 4, cancels the task and resets the count. A maxRuns of 0 or less skips counting, and
        // Integer.MAX_VALUE from runForever is never exceeded.
        if (maxRuns > 0) {
            runCount++;
            if (runCount > maxRuns) {
                TaskScheduler.getInstance().cancel(this);
                runCount = 0;
                return;
            }
        }
        execute();
        // A one-shot task drops its scheduler entry after running.
        if (maxRuns == 1) {
            TaskScheduler.getInstance().cancel(this);
        }
    }

}
