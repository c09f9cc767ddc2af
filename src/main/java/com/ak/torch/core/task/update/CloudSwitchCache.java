/*
 * Keeps a JSON object of cloud switches in a static field and mirrors it in a file under the core
 * directory. The getters load the file into the field on first use. Once the field is non-null it
 * is never read from disk again. saveSwitches replaces both the field and the file content. Each
 * public method catches every Throwable, logs it, and returns the caller's default, or 6 for
 * integers.
 */
package com.ak.torch.core.task.update;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.ak.base.cache.FileUtils;
import com.ak.base.log.AkLog;
import com.ak.torch.base.config.PathManager;

/**
 * Cloud switch values, cached in memory and persisted to a local file.
 */
public final class CloudSwitchCache {

    private static final String cacheFilePath = PathManager.getCoreDir() + "cloud_switch_cache";

    /**
     * Returns the File even when the parent directory could not be ensured and nothing was
     * created; it is null only when an exception was thrown.
     */
    private static File getCacheFile() {
        File file = null;
        try {
            file = new File(cacheFilePath);
            if (!file.exists() && FileUtils.ensureDirectory(file.getParentFile())) {
                if (!FileUtils.isExistingFile(file)) {
                    file.createNewFile();
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
            file = null;
        }
        return file;
    }

    /**
     * Stays null while the file is missing or empty, so every getter call tries the read again
     * until a non-empty file or saveSwitches fills it.
     */
    private static JSONObject cachedSwitches = null;

    public static boolean getSwitchBoolean(String key, boolean defValule){
        boolean result = defValule;
        try {
            cachedSwitches = loadSwitches();
            if (cachedSwitches != null) {
                // optBoolean returns the default when the key is absent or its value is neither a
                // boolean nor the string "true" or "false".
                result = cachedSwitches.optBoolean(key, defValule);
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return result;
    }

    /**
     * Loads the cache inline, the same way as loadSwitches. Returns 6 when there is no cache, the
     * key is missing or the value is not numeric; a numeric string such as "12" yields 12.
     */
    public static int getSwitchInt(String key) {
        int result = 6;
        try {
            if (cachedSwitches == null) {
                File file = getCacheFile();
                if (file != null) {
                    String string = FileUtils.readString(file);
                    if (!TextUtils.isEmpty(string)) {
                        cachedSwitches = new JSONObject(string);
                    }
                }
            }
            if (cachedSwitches != null) {
                result = cachedSwitches.optInt(key, 6);
            }

        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return result;
    }

    public static String getSwitchString(String key, String defValue) {
        String result = defValue;
        try {
            cachedSwitches = loadSwitches();
            if (cachedSwitches != null) {
                result = cachedSwitches.optString(key, defValue);
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
        return result;
    }

    public static void saveSwitches(JSONObject jSONObject) {
        try {
            File file = getCacheFile();
            // A null object changes neither the memory copy nor the file.
            if (jSONObject != null) {
                // Memory is updated before the write, so readers see the new values even if
                // writing the file throws.
                cachedSwitches = jSONObject;
                if (file != null) {
                    FileUtils.writeString(file, jSONObject.toString());
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    private static JSONObject loadSwitches() throws IOException, JSONException {
        if (cachedSwitches == null) {
            File file = getCacheFile();
            if (file != null) {
                String string = FileUtils.readString(file);
                if (!TextUtils.isEmpty(string)) {
                    cachedSwitches = new JSONObject(string);
                }
            }
        }
        return cachedSwitches;
    }
}
