/*
 * Keeps entries of a generic type in a concurrent in-memory map keyed by getKey and mirrors them
 * to files under getDirectory, in one of three layouts chosen by getStorageMode. Reads check the
 * map first and fall back to the key's file, keeping what they find; writes update the map and
 * then write the entry's JSON from toJson. The public methods lock on the instance, and contains
 * triggers a one-time load of everything on disk into the map. File and JSON failures are caught
 * and only reported through AkLog.devThrowable, so callers get null or no change instead of an
 * exception.
 */
package com.ak.base.cache;

import android.text.TextUtils;

import com.ak.base.log.AkLog;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class FileBackedCache<T> {

    /**
     * In-memory copy keyed by getKey; get, add and save look here first, so a key already present
     * is never reread from disk by get.
     */
    private ConcurrentHashMap<String, T> entries = new ConcurrentHashMap<>();
    /**
     * Set after the first loadEntries run; read and written only under the instance lock in
     * ensureLoaded, so the directory is scanned at most once per instance.
     */
    private boolean loaded = false;

    /**
     * Passes the path to FileUtils.createFile before returning it; any throwable turns the result
     * into null, which each caller checks before using the file.
     */
    private static File openFile(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            FileUtils.createFile(file);
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
            file = null;
        }
        return file;
    }

    /**
     * In modes 2 and 3 the file is named by the key itself, while mode 1 (and any unknown mode)
     * reads the single shared file whatever the key. Only modes 1 and 2 parse the content as JSON,
     * so mode 3 yields null here, as do a missing file and empty content.
     */
    private T readFromFile(String key) {
        T entry = null;
        File entryFile;
        try {
            switch (getStorageMode()) {
                case 2:
                case 3:
                    // getDirectory is joined with no separator, so an implementation's directory
                    // must already end with one.
                    entryFile = new File(getDirectory() + key);
                    break;
                case 1:
                default:
                    entryFile = openFile(getDirectory() + getDefaultName());
                    break;
            }
            if (entryFile != null) {
                if (entryFile.exists()) {
                    String content = FileUtils.readString(entryFile);
                    if (!TextUtils.isEmpty(content)) {
                        switch (getStorageMode()) {
                            case 1:
                            case 2:
                                entry = fromJson(new JSONObject(content));
                                break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }
        return entry;
    }

    /**
     * Fills the map according to the storage mode and returns it: mode 3 adds each non-empty file
     * name, mode 2 parses every file in the directory as one entry, mode 1 parses the shared file.
     * A failure ends the scan there, keeping the entries added before it.
     */
    @SuppressWarnings("unchecked")
    private ConcurrentHashMap<String, T> loadEntries() {
        try {
            File directory;
            File file;
            switch (getStorageMode()) {
                case 3:
                    directory = new File(getDirectory());
                    if (directory.exists() && directory.isDirectory()) {
                        String[] list = directory.list();
                        for (String file_s : list) {
                            // 此模式下文件名本身即为缓存项
                            if (!TextUtils.isEmpty(file_s)) {
                                addToMemory((T) file_s);
                            }
                        }
                    }
                    break;
                case 2:
                    directory = new File(getDirectory());
                    if (directory.exists() && directory.isDirectory()) {
                        File[] files = directory.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file_f : files) {
                                String content = FileUtils.readString(file_f);

                                if (!TextUtils.isEmpty(content)) {
                                    addToMemory(fromJson(new JSONObject(content)));
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    file = openFile(getDirectory() + getDefaultName());
                    if (file != null) {
                        if (file.exists()) {
                            String content = FileUtils.readString(file);
                            if (!TextUtils.isEmpty(content)) {
                                addToMemory(fromJson(new JSONObject(content)));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }
        return entries;
    }

    /**
     * loaded is set even when loadEntries failed partway, so a failed scan is not retried.
     */
    private ConcurrentHashMap<String, T> ensureLoaded() {
        synchronized (this) {
            if (!loaded) {
                loadEntries();
                loaded = true;
            }
            return entries;
        }
    }

    /**
     * Mode 1 keeps everything in the getDefaultName file; modes 2 and 3 name each file by the
     * entry's key, so in mode 2 an entry with key "a" lives at getDirectory() + "a".
     */
    private String fileNameOf(T t) {
        String fileName = getDefaultName();
        switch (getStorageMode()) {
            case 2:
            case 3:
                fileName = getKey(t);
                break;
        }
        return fileName;
    }

    private void addToMemory(T t) {
        entries.put(getKey(t), t);
    }

    /**
     * Only modes 1 and 2 write content, overwriting the target file with the entry's JSON; mode 3
     * writes nothing.
     */
    private void saveToFile(T t) {
        try {
            File file = openFile(getDirectory() + fileNameOf(t));
            if (file != null) {
                if (file.exists()) {
                    switch (getStorageMode()) {
                        case 2:
                        case 1:
                            FileUtils.writeString(file, toJson(t).toString());
                            break;
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLog.devThrowable(throwable);
        }
    }

    // 1：单个 JSON 文件；2：每项一个 JSON 文件；3：以文件名作为缓存项
    protected abstract int getStorageMode();

    /**
     * Runs the one-time full load first, so it sees entries on disk that get has not yet pulled
     * into memory.
     */
    public final boolean contains(String key) {
        synchronized (this) {
            ensureLoaded();
            return entries.containsKey(key);
        }
    }

    /**
     * A null or empty key returns null without touching memory or disk.
     */
    public final T get(String key) {
        synchronized (this) {
            T entry = null;

            if (!TextUtils.isEmpty(key)) {
                if (entries.containsKey(key)) {
                    return entries.get(key);
                }
                entry = readFromFile(key);
                // In mode 1 the shared file holds one entry whatever key was asked for, so the
                // result is dropped unless its own key matches: asking for "x" while the file's
                // entry has key "y" returns null.
                if (null != entry && getStorageMode() == 1 && !key.equals(getKey(entry))) {
                    entry = null;
                }
                if (null != entry) {
                    addToMemory(entry);
                    return entry;
                }
            }

            return entry;
        }

    }

    /**
     * Only new keys are stored; an existing key leaves both the map and its file unchanged, and
     * null is ignored.
     */
    public final void add(T t) {
        synchronized (this) {
            if (t != null) {
                if (!entries.containsKey(getKey(t))) {
                    addToMemory(t);
                    saveToFile(t);
                }
            }
        }
    }

    /**
     * In mode 1 fileNameOf points at the shared file, so that file is deleted whichever entry is
     * passed.
     */
    public final void remove(T t) {
        synchronized (this) {
            if (t != null) {
                entries.remove(getKey(t));
                try {
                    File file = openFile(getDirectory() + fileNameOf(t));

                    if (file != null) {
                        if (file.exists()) {
                            switch (getStorageMode()) {
                                case 2:
                                case 3:
                                case 1:
                                    file.delete();
                                    break;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    AkLog.devThrowable(throwable);
                }
            }
        }
    }

    protected abstract String getKey(T t);

    /**
     * A new key goes through add; an existing one has its map value replaced. The file is then
     * written in both cases.
     */
    public final void save(T t) {
        synchronized (this) {
            if (t != null) {
                if (!entries.containsKey(getKey(t))) {
                    add(t);
                } else {
                    entries.replace(getKey(t), t);
                }

                saveToFile(t);
            }
        }
    }

    protected abstract T fromJson(JSONObject json);

    protected abstract JSONObject toJson(T entry);

    protected abstract String getDirectory();

    protected abstract String getDefaultName();

}
