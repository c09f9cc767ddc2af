/*
 * Lets a task's work run at most once per expiry window, even across processes. A timestamp file
 * under getBaseDir records the last run, and a separate lock file guards reading and writing it.
 * Each execute checks and updates the timestamp under the lock and calls doRun only once the
 * window has passed. isFinished deletes the timestamp.
 */
package com.ak.base.schedule;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.cache.FileUtils;
import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;

import java.io.File;

/***
 * 单次运行任务：在过期时间内只执行一次
 */
public abstract class SingleRunTask extends PeriodicTask {

    private String key;
    private long expiryMillis; // 过期时间

    private File timestampFile;
    private File lockFile;

    /**
     * getBaseDir runs from this constructor, before the subclass's own field initializers, so it
     * must not depend on them. Errors while creating the files are ignored, and an empty key
     * creates no files.
     */
    public SingleRunTask(@NonNull String key, long expiryMillis) {
        this.key = key;
        this.expiryMillis = expiryMillis;

        if (!TextUtils.isEmpty(key)) {
            try {
                timestampFile = new File(buildFilePath());
                FileUtils.createFile(timestampFile);

                lockFile = new File(buildFilePath() + "_locker");
                FileUtils.createFile(lockFile);
            } catch (Throwable e) {
            }
        }
    }

    protected abstract String getBaseDir();

    /**
     * The key is appended directly, so the base directory needs its trailing separator.
     */
    private String buildFilePath() {
        return getBaseDir() + key;
    }

    /**
     * 检测是否可以执行任务
     */
    private boolean isTimeToRun() {
        boolean result = false;
        boolean lock = false;
        // The monitor guards threads in this process; the file lock guards other processes.
        synchronized (this) {
            FileLocker locker = new FileLocker(lockFile.getPath());

            try {
                lock = locker.tryLock();
                if (lock) {
                    long now = TimeUtils.currentTimeMillis();
                    String preTime = FileUtils.readString(timestampFile);
                    if (TextUtils.isEmpty(preTime)) {
                        FileUtils.writeString(timestampFile, String.valueOf(now));
                        result = true;
                    } else {
                        // Example: with expiryMillis 60000 and a stored 1000, now 61001 gives
                        // 60001 > 60000, so the task runs; at now 61000 it does not. A stored
                        // value that is not a number throws, is logged, and the check returns
                        // false.
                        if ((now - Long.parseLong(preTime)) > expiryMillis) {
                            // The new time is written before doRun, so a run that fails still
                            // starts a fresh window.
                            FileUtils.writeString(timestampFile, String.valueOf(now));
                            result = true;
                        }
                    }

                } else {
                    result = false;
                }
            } catch (Throwable e) {
                AkLog.devThrowable(e);
            } finally {
                if (lock) {
                    locker.release();
                }
            }
        }

        return result;
    }

    @Override
    protected void execute() {
        if (!isTimeToRun()) {
            AkLog.debug("singleRun OverTime False:" + key);
        } else {
            AkLog.debug("singleRun OverTime True:" + key);
            doRun();
        }
    }

    protected abstract void doRun();

    /**
     * 删除时间戳文件
     */
    public final boolean isFinished() {
        // Deleting the timestamp file removes the last-run time that isTimeToRun compares against.
        // The result is what deleteRecursively reports, or false on error.
        boolean result;
        try {
            //删除文件
            result = FileUtils.deleteRecursively(timestampFile);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
            result = false;
        }
        return result;
    }

}
