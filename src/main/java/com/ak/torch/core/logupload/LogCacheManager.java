/*
 * Tracks upload log records as keys in PropertyCache files under a per-day log directory, through
 * a lazily created LogStore. saveRecord adds a key to the current process's file. getPendingKeys
 * scans every file in the day's directory and remembers which file holds each key, so removeKey
 * can later delete it there. Record writes and removals lock on the class; the scan and removeKey
 * do not.
 */
package com.ak.torch.core.logupload;

import com.ak.base.cache.FileUtils;
import com.ak.base.cache.PropertyCache;
import com.ak.base.http.HttpTask;
import com.ak.base.log.AkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogCacheManager {

    /**
     * Replaced by LogReuploadTask on each run and otherwise created on first use, which fixes the
     * date directory for the store's lifetime.
     */
    private LogStore store;

    private static LogCacheManager instance;

    private LogCacheManager() {
    }

    /**
     * Lazy singleton; the store inside is shared by all callers.
     */
    public static LogCacheManager getInstance() {
        if (instance == null) {
            synchronized (LogCacheManager.class) {
                if (instance == null) {
                    instance = new LogCacheManager();
                }
            }
        }
        return instance;
    }

    protected final void setStore(final LogStore store) {
        this.store = store;
    }

    public final void saveRecord(final HttpTask task) {
        synchronized (LogCacheManager.class) {
            try {
                String key = LogKeys.keyOf(task);
                // The key itself is the record and the value is always empty; flush is
                // called right after the put.
                getStore().getLogger().putString(key, "");
                getStore().getLogger().flush();
            } catch (Throwable e) {
                AkLog.logThrowable(e);
            }
        }
    }

    /**
     * Only drops the key from the in-memory key-to-file map; the key stays in its file on disk.
     */
    public final void removeRecord(final HttpTask task) {
        synchronized (LogCacheManager.class) {
            try {
                String key = LogKeys.keyOf(task);
                getStore().getLoggers().remove(key);
            } catch (Throwable e) {
                AkLog.logThrowable(e);
            }
        }
    }

    /**
     * The key must come from getPendingKeys, which filled the map; an unknown key leaves every
     * file untouched.
     */
    protected final void removeKey(final String key) {
        PropertyCache propertyCache = getStore().getLoggers().get(key);
        if (propertyCache != null) {
            propertyCache.getData().remove(key);
            propertyCache.flush();
        }
        getStore().getLoggers().remove(key);
    }

    public final boolean isLogDirReady() {
        return FileUtils.deleteChildrenExcept(getStore().getLogRoot(), getStore().getDateStamp());
    }

    public final List<String> getPendingKeys() {
        List<String> result = new ArrayList<>();
        // Cleared first so the map reflects only the files scanned now.
        getStore().getLoggers().clear();
        collectPendingKeys(result);
        return result;
    }

    private void collectPendingKeys(final List<String> result) {
        // Any error ends the scan silently; keys gathered before it are still returned.
        try {
            File dir = new File(getStore().getDirPath());
            if (!dir.exists()) {
                return;
            }
            String[] files = dir.list();
            if (files == null || files.length < 1) {
                return;
            } else {
                for (String fileName : files) {
                    PropertyCache propertyCache = new PropertyCache(getStore().getDirPath(), fileName);
                    Iterator<String> it = propertyCache.getData().keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // A key found in several files is mapped to the first file listed and
                        // returned once.
                        if (!getStore().getLoggers().containsKey(key)) {
                            getStore().getLoggers().put(key, propertyCache);
                            result.add(key);
                        }
                    }
                }
                return;
            }
        } catch (Throwable ignored) {
        }
    }

    private LogStore getStore() {
        if (store == null) {
            store = new LogStore();
        }
        return store;
    }
}
