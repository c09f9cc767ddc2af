/*
 * Keeps one shared map from a string key to an OSS async task, so uploads can be looked up,
 * removed or cleared by name. Every method that reads or changes the map holds the map's own lock
 * while doing so.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OssTaskManager {
    public static OssTaskManager instance = null;
    public HashMap<String, OSSAsyncTask> tasks = new HashMap<>();

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static OssTaskManager getInstance() {
        if (instance == null) {
            instance = new OssTaskManager();
        }
        return instance;
    }

    public OSSAsyncTask getTask(String fileName) {
        synchronized (tasks) {
            if (tasks.containsKey(fileName)) {
                return tasks.get(fileName);
            }
        }
        return null;
    }

    public void clear() {
        synchronized (tasks) {
            tasks.clear();
        }
    }

    public void putTask(String key, OSSAsyncTask task) {
        synchronized (tasks) {
            // A null key or null task is dropped without error, so the map never stores either.
            if (key != null && task != null) {
                tasks.put(key, task);
            }
        }
    }

    public Set<Map.Entry<String, OSSAsyncTask>> getEntries() {
        synchronized (tasks) {
            return tasks.entrySet();
        }
    }

    public void removeTask(String key) {
        synchronized (tasks) {
            if (tasks.containsKey(key)) {
                tasks.remove(key);
            }
        }
    }

}
