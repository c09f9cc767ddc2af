/*
 * Stores boolean flags per key in a private SharedPreferences file, with an in-memory map in front
 * guarded by one lock. Flags are only ever set to true. getBoolean checks the map first and falls
 * back to disk. ApkDownloadManager keys the flags by mark id so that events 41 and 42 are sent
 * once.
 */
package com.ak.torch.download.extend;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.log.AkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences for global prefs.
 */
public final class PrefsUtils {

    /**
     * Holds only keys written by setBoolean in this process. Disk reads are not cached, so each
     * miss in getBoolean reads SharedPreferences again.
     */
    private static Map<String, Object> cache = new HashMap<>();
    private static final Object lock = new Object();

    /**
     * 记录值
     *
     * @param context 上下文
     * @param key     保存key
     */
    public static void setBoolean(Context context, String key) {
        // A key already true in memory returns without touching disk.
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object v = cache.get(key);
                if (v instanceof Boolean && (Boolean) v) {
                    return;
                }
            }
        }
        // A null context logs and writes nothing, leaving the cache unchanged.
        if (context == null) {
            AkLog.logThrowable(new Exception("context is nul in SharedPreferencesUtils.setBoolean!"));
        } else {
            SharedPreferences sp = context.getSharedPreferences("torch_dl_recorder", Context.MODE_PRIVATE);
            if (sp != null) {
                synchronized (lock) {
                    // The cache is updated before the asynchronous apply, so a getBoolean in the
                    // same process sees true immediately.
                    cache.put(key, true);
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(key, true);
                editor.apply();
            }
        }
    }

    /**
     * 获取元素.
     *
     * @param key     键
     * @param context 上下文
     * @return 值
     */
    public static boolean getBoolean(Context context, String key) {
        // Stays false for a null context or a key absent from disk.
        boolean flag = false;
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object v = cache.get(key);
                if (v instanceof Boolean) {

                    return (Boolean) v;
                }
            }
        }
        if (context == null) {
            AkLog.logThrowable(new Exception("context is nul in SharedPreferencesUtils.getBoolean2!"));
        } else {
            SharedPreferences sp = context.getSharedPreferences("torch_dl_recorder", Context.MODE_PRIVATE);
            if (sp != null && sp.contains(key)) {
                flag = sp.getBoolean(key, false);
            }
        }
        return flag;
    }

}
