package com.ak.torch.core.loader.splash;

import com.ak.base.cache.FileUtils;
import com.ak.torch.base.config.PathManager;

import java.io.File;

/**
 * Prepares the folders that splash materials are fetched into, once a process.
 */
public final class SplashInitializer {

    private static boolean initialized;

    private SplashInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        FileUtils.ensureDirectory(new File(PathManager.getAdPicDir()));
    }
}
