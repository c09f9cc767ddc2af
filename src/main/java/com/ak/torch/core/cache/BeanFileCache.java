/*
 * Two-level cache of ad beans keyed by the bean's data key: a process-wide ConcurrentHashMap sits
 * in front of one JSON file per key under the ad-bean directory. load checks memory first, then
 * reads and parses the file through BeanParser and promotes the result to memory. saveToFile
 * writes both levels under the class lock. refresh only replaces the memory copy when the key is
 * already held there, and otherwise does a full save. Read, write and parse errors are swallowed,
 * so callers see null or a silent no-op.
 */
package com.ak.torch.core.cache;

import android.text.TextUtils;

import com.ak.base.cache.FileUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.config.PathManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanFileCache {

    /**
     * Shared by all callers; none of these methods removes an entry, so a loaded bean stays here
     * for the life of the process.
     */
    private static ConcurrentHashMap<String, AbstractAdBean> memoryCache = new ConcurrentHashMap<>();

    /**
     * Returns null for an empty key, a missing or empty file, or a file that fails to read or
     * parse.
     */
    public static AbstractAdBean load(final String taskKey) {
        AbstractAdBean cache = null;
        if (!TextUtils.isEmpty(taskKey)) {
            if (memoryCache.containsKey(taskKey)) {
                cache = memoryCache.get(taskKey);
            } else {
                try {
                    if (!TextUtils.isEmpty(taskKey)) {
                        File cacheFile = new File(PathManager.getAdBeanDir() + taskKey);
                        if (cacheFile.exists()) {
                            String str = FileUtils.readString(cacheFile);
                            if (!TextUtils.isEmpty(str)) {
                                // The key's first two characters pick the bean type, so a file
                                // name without the two-digit prefix from buildKey parses to null.
                                cache = BeanParser.parseBean(taskKey, new JSONObject(str));
                            }
                        }
                    }
                    if (cache != null) {
                        putToMemory(cache);
                    }
                } catch (IOException | JSONException ignored) {
                }
            }
        }
        return cache;
    }

    public static void putToMemory(final AbstractAdBean cache) {
        if (cache != null) {
            // Memory and file are keyed by the bean's key, the key load is called with.
            if (memoryCache.containsKey(cache.getData().getKey())) {
                memoryCache.replace(cache.getData().getKey(), cache);
            } else {
                memoryCache.put(cache.getData().getKey(), cache);
            }
        }
    }

    public static void saveToFile(final AbstractAdBean cache) {
        if (cache != null) {
            synchronized (BeanFileCache.class) {
                putToMemory(cache);
                try {
                    final String key = cache.getData().getKey();
                    if (!TextUtils.isEmpty(key) && cache != null) {
                        File file = new File(PathManager.getAdBeanDir() + key);
                        FileUtils.createFile(file);
                        file.setLastModified(TimeUtils.currentTimeMillis());
                        FileUtils.writeString(file, cache.getJson().toString());
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A bean reaches the file only if its key is not yet in memory; for a held key only memory is
     * replaced and the file keeps its older JSON.
     */
    public static void refresh(final AbstractAdBean cache) {
        if (cache != null) {
            if (memoryCache.containsKey(cache.getData().getKey())) {
                synchronized (BeanFileCache.class) {
                    memoryCache.replace(cache.getData().getKey(), cache);
                }
            } else {
                saveToFile(cache);
            }
        }
    }

}
