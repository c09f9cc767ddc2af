/*
 * Process-wide scheduler that runs PeriodicTask instances on a four-thread pool. It keeps each
 * task's future under the task's name so the task can be cancelled, and PeriodicTask.run calls
 * cancel itself once its run limit is reached.
 */
package com.ak.base.schedule;

import com.ak.base.log.AkLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度器
 */

public class TaskScheduler {

    private static TaskScheduler instance;
    private ScheduledThreadPoolExecutor executor;
    private ConcurrentHashMap<String, ScheduledFuture<?>> futures;//保存周期性任务

    private TaskScheduler() {
        try {
            executor = new ScheduledThreadPoolExecutor(4);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        futures = new ConcurrentHashMap<>(8);
    }

    /**
     * Creates the single instance lazily, with double-checked locking on the class.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Recreates the pool if the constructor failed to build one.
     */
    private ScheduledThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(4);
        }
        return executor;
    }

    /**
     * 执行周期性任务(最大执行次数为1时只调度一次)
     */
    public final void schedule(PeriodicTask task) {
        try {
            ScheduledFuture<?> future;
            if (task.getMaxRuns() == 1) {
                future = getExecutor().schedule(task, task.getInitialDelay(), TimeUnit.MILLISECONDS);
            } else {
                // A period of 0 or less makes scheduleAtFixedRate throw IllegalArgumentException,
                // which is logged and leaves the task unscheduled.
                future = getExecutor().scheduleAtFixedRate(task, task.getInitialDelay(), task.getPeriod(), TimeUnit.MILLISECONDS);
            }
            // Storing by name replaces any future already kept for the same name.
            futures.put(task.getTaskName(), future);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    /**
     * 取消周期性任务
     */
    public final void cancel(PeriodicTask task) {
        if (task == null) {
            return;
        }
        if (futures.containsKey(task.getTaskName())) {
            // cancel(true) interrupts the task if it is running; a name that is not in the map
            // does nothing.
            futures.get(task.getTaskName()).cancel(true);
            futures.remove(task.getTaskName());
        }

    }

}
