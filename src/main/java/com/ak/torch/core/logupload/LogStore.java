package com.ak.torch.core.logupload;

import android.os.Process;
import android.text.TextUtils;

import com.ak.base.cache.PropertyCache;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.PathManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the paths and caches for one day's log records: the root directory, a yyyyMMdd date stamp,
 * their joined directory, this process's PropertyCache file and the key-to-file map. Each value is
 * computed on first use and then kept, so a store keeps pointing at the day it was first asked
 * about.
 */
final class LogStore {

    private PropertyCache logger; // 当前进程的日志记录缓存
    private String logRoot; // 日志根目录
    private String dateStamp; // 日期
    private String dirPath; // 日志文件目录
    private String processName; // 进程名
    private Map<String, PropertyCache> loggers; // 日志键到所在缓存的映射

    /**
     * @return 日志根目录
     */
    protected final String getLogRoot() {
        if (TextUtils.isEmpty(logRoot)) {
            logRoot = PathManager.getLogCacheDir();
        }
        return logRoot;
    }

    /**
     * @return 日期
     */
    protected final String getDateStamp() {
        if (TextUtils.isEmpty(dateStamp)) {
            this.dateStamp = TimeUtils.formatNow("yyyyMMdd");
        }
        return dateStamp;
    }

    /**
     * @return 文件目录
     */
    protected final String getDirPath() {
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = getLogRoot() + File.separator + getDateStamp();
        }
        return dirPath;
    }

    /**
     * The file is named "process_" plus the process id, so each process writes its own file in the
     * day's directory.
     */
    protected final PropertyCache getLogger() {
        if (logger == null) {
            String dirPath = getDirPath();
            if (TextUtils.isEmpty(processName)) {
                processName = "process_" + Process.myPid();
            }
            logger = new PropertyCache(dirPath, processName);
        }
        return logger;
    }

    protected final Map<String, PropertyCache> getLoggers() {
        if (loggers == null) {
            loggers = new ConcurrentHashMap<>();
        }
        return loggers;
    }
}
