package com.ak.torch.core.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.context.AppContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Persists the download records by package name, one record per package.
 */
public final class DownloadRecordStore {

    private static final String PREFS = "torch_download_records";

    private DownloadRecordStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(DownloadRecord record) {
        if (record == null || record.packageName == null) {
            return;
        }
        prefs().edit().putString(record.packageName, record.toJson().toString()).apply();
    }

    /**
     * Every stored record by package name; unreadable entries are left out.
     */
    public static Map<String, JSONObject> getAll() {
        Map<String, JSONObject> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                all.put(entry.getKey(), new JSONObject(String.valueOf(entry.getValue())));
            } catch (Exception ignored) {
                // skips an entry that is not a record
            }
        }
        return all;
    }

    public static void removeAll(Set<String> packageNames) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String pkg : packageNames) {
            editor.remove(pkg);
        }
        editor.apply();
    }
}
