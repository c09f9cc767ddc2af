package com.ak.torch.download.extend;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map from a key to a set of strings; get answers null for a key with no set.
 */
public final class SetMap {

    private final ConcurrentHashMap<String, Set<String>> map = new ConcurrentHashMap<>();

    public final void add(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        Set<String> set = map.get(key);
        if (set == null) {
            set = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            Set<String> old = map.putIfAbsent(key, set);
            if (old != null) {
                set = old;
            }
        }
        set.add(value);
    }

    public final Set<String> get(String key) {
        return key == null ? null : map.get(key);
    }

    public final void remove(String key) {
        if (key != null) {
            map.remove(key);
        }
    }
}
