/*
 * Stores one flat JSON object of named values in a single file, using storage mode 1 of
 * FileBackedCache with the JSON object itself as the only entry. Values change in memory through
 * getData and the put methods and reach disk only when flush runs; clear deletes the file and
 * drops the in-memory object.
 */
package com.ak.base.cache;

import android.text.TextUtils;

import com.ak.base.log.AkLog;
import com.ak.base.utils.StoragePaths;

import java.io.File;

import org.json.JSONObject;

public class PropertyCache extends FileBackedCache<JSONObject> {

    private final String directory;
    private final String name;
    private JSONObject data;

    /**
     * An empty directory falls back to StoragePaths.getCacheDirPath(), and a trailing separator is
     * added because the base class appends file names straight onto getDirectory.
     */
    public PropertyCache(String directory, String name) {
        if (TextUtils.isEmpty(directory)) {
            directory = StoragePaths.getCacheDirPath();
        }
        if (!directory.endsWith(File.separator)) {
            directory += File.separator;
        }
        this.directory = directory;
        this.name = name;
    }

    /**
     * Serves as both the file name and the entry's key; with no name it is "propertycache".
     */
    private String getCacheName() {
        if (TextUtils.isEmpty(name)) {
            return PropertyCache.class.getSimpleName().toLowerCase();
        }
        return name;
    }

    @Override
    protected final int getStorageMode() {
        return 1;
    }

    @Override
    protected final JSONObject fromJson(JSONObject json) {
        return json;
    }

    @Override
    protected final JSONObject toJson(JSONObject entry) {
        return entry;
    }

    /**
     * Every object maps to the same key, so the base cache holds at most one entry and the mode 1
     * key check in get always passes.
     */
    @Override
    protected final String getKey(JSONObject entry) {
        return getCacheName();
    }

    @Override
    protected final String getDirectory() {
        return directory;
    }

    @Override
    protected final String getDefaultName() {
        return getCacheName();
    }

    /**
     * Missing or non-numeric values read as 0.
     */
    public final long getLong(String key) {
        return getData().optLong(key, 0L);
    }

    public final void putLong(String key, long value) {
        try {
            getData().put(key, value);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    public final void putString(String key, String value) {
        try {
            getData().put(key, value);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    /**
     * Loaded lazily on first use from the cache or its file, with an empty object when neither has
     * one; the put methods then mutate this same instance.
     */
    public final JSONObject getData() {
        if (data == null) {
            data = get(getCacheName());
            if (data == null) {
                data = new JSONObject();
            }
        }
        return data;
    }

    public final void flush() {
        synchronized (this) {
            super.save(getData());
        }
    }

    /**
     * Clearing data makes the next getData query the cache again instead of reusing the removed
     * object.
     */
    public final void clear() {
        synchronized (this) {
            super.remove(getData());
            data = null;
        }
    }
}
