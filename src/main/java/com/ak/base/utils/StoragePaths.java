/*
 * Works out the directories the library writes to and caches them in static fields. getStoragePath
 * prefers the first writable external location that findWritableStorage finds by creating and
 * deleting a probe file, and otherwise falls back to the app's cache directory. Every returned
 * directory path ends with a separator. An external path that is only the separator marks a failed
 * search, which is retried on the next call.
 */
package com.ak.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

/**
 * 统一存储路径
 */
public final class StoragePaths {
    /**
     * Subdirectory appended to whichever root is chosen, already ending in a separator.
     */
    private static String torchDir = "torch" + File.separator;
    private static String filesDirPath = null;
    private static String cacheDirPath = null;
    private static String externalDirPath = null;

    /**
     * torch dir in writable external storage, or in the cache dir if none is found
     */
    public static String getStoragePath() {
        String externalPath = StoragePaths.getExternalDirPath();
        // A found /storage/emulated/0 is cached as /storage/emulated/0/ and gives
        // /storage/emulated/0/torch/. When nothing is found the cached value is the bare
        // separator, so the cache dir is used instead.
        String topDir = TextUtils.isEmpty(externalPath) || File.separator.equals(externalPath) ? StoragePaths.getCacheDirPath() : externalPath;
        return topDir + torchDir;
    }

    /**
     * 返回第一个可写的存储目录，找不到时返回空字符串
     */
    private static String findWritableStorage(Context context) {
        try {
            // Candidates are tried in order: the app-specific external files dir, primary external
            // storage, then every volume path. A leftover probe file counts as writable and is
            // deleted; otherwise a probe file is created and then deleted.
            String testFileName = File.separator + ".testf";
            List<String> files = new ArrayList();
            if (context.getExternalFilesDir("") != null) {
                files.add(context.getExternalFilesDir("").getAbsolutePath());
            }

            if (Environment.getExternalStorageDirectory() != null) {
                files.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            String[] volumePaths;
            try {
                volumePaths = getVolumePaths(context);
                if (volumePaths != null && volumePaths.length > 0) {
                    files.addAll(Arrays.asList(volumePaths));
                }
            } catch (Exception e) {
                AkLog.logThrowable(e);
            }

            for (int i = 0; i < files.size(); ++i) {
                File testFile = new File(files.get(i) + testFileName);
                if (testFile.exists()) {
                    testFile.delete();
                    return files.get(i);
                }

                try {
                    boolean createSuccess = testFile.createNewFile();
                    if (createSuccess) {
                        testFile.delete();
                        return files.get(i);
                    }
                } catch (IOException e) {
                    AkLog.logThrowable(e);
                }
            }
        } catch (Throwable th) {
            AkLog.logThrowable(th);
        }

        return "";
    }

    /**
     * Cached after the first success; if getFilesDir fails the error is swallowed, null is
     * returned, and the lookup repeats on the next call.
     */
    public static String getFilesDirPath() {
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                filesDirPath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
            } catch (Throwable th) {
            }
        }

        return filesDirPath;
    }

    @Nullable
    private static String[] getVolumePaths(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService("storage");
        String[] volumePaths = null;

        try {
            Class c = sm.getClass();
            Method m = c.getMethod("getVolumePaths");
            Object result = m.invoke(sm);
            return (String[]) result;
        } catch (Throwable e) {
            AkLog.logThrowable(e);
            return volumePaths;
        }
    }

    /**
     * Cached after the first call; unlike getFilesDirPath, failures are not caught here.
     */
    public static String getCacheDirPath() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator;
        }

        return cacheDirPath;
    }

    public static String getExternalDirPath() {
        try {
            // Searches again both when nothing is cached and when the cached value is only the
            // separator from a failed search, so storage that becomes writable later is picked up.
            if (TextUtils.isEmpty(externalDirPath)) {
                externalDirPath = findWritableStorage(AppContext.getContext()) + File.separator;
            } else if (externalDirPath.equals(File.separator)) {
                externalDirPath = findWritableStorage(AppContext.getContext()) + File.separator;
            }

            return externalDirPath;
        } catch (Throwable th) {
            return externalDirPath;
        }
    }
}
