/*
 * Process-wide static map from session ID to a weakly held ad cache entry. Registering an entry
 * does not keep it from being garbage-collected. The concurrent map allows put and get from
 * several threads. get drops a mapping whose entry has already been collected and returns null for
 * it.
 */
package com.ak.torch.videoplayer;

import android.support.annotation.Nullable;

import com.ak.torch.base.ad.AdCacheEntry;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AdCacheEntry注册表
 * 
 *
 */
public final class AdRegistry {
    private static Map<String, WeakReference<AdCacheEntry>> registry = new ConcurrentHashMap<>();

    @Nullable
    public static AdCacheEntry get(String sessionID) {
        WeakReference<AdCacheEntry> entryRef = registry.get(sessionID);
        if (entryRef != null) {
            AdCacheEntry entry = entryRef.get();
            if (entry != null) {
                return entry;
            } else {
                // The entry was collected, so the stale reference is removed and later lookups
                // skip this check.
                registry.remove(sessionID);
                return null;
            }
        } else {
            return null;
        }
    }

    public static void put(String sessionID, AdCacheEntry entry) {
        // A second put for the same ID replaces the earlier reference.
        registry.put(sessionID, new WeakReference<>(entry));
    }
}
