package com.alibaba.security.cloud.build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The photos the photo pages saved, by the photo id the page knows them under.
 */
public class FileCache {
    private static final FileCache INSTANCE = new FileCache();

    private final Map<String, String> paths = new HashMap<>();

    public static FileCache getInstance() {
        return INSTANCE;
    }

    /** Keeps the photo at path and returns its new id. */
    public synchronized String put(String path) {
        String photoId = UUID.randomUUID().toString().replace("-", "");
        paths.put(photoId, path);
        return photoId;
    }

    public synchronized String getPath(String photoId) {
        return paths.get(photoId);
    }

    public synchronized void remove(String photoId) {
        paths.remove(photoId);
    }

    /** The path the page shows the photo under. */
    public String getVirtualPath(String photoId) {
        return "photo://" + photoId;
    }
}
