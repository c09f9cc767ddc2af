package com.ak.torch.core.init;

import com.ak.torch.base.bean.AdMediaInfo;
import com.ak.torch.core.factory.BeanFactory;
import com.ak.torch.core.strategy.PlatformProvider;

/**
 * Starts the ad SDKs of the platforms that PlatformProvider lists (code 102013 with the platform
 * id and its app key), once a process.
 */
public final class CoreInitializer {

    private static boolean initialized;

    private CoreInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        for (AdMediaInfo platform : new PlatformProvider().getPlatforms()) {
            BeanFactory.getInstance().invoke(102013, platform.getWidth(), platform.getUrl());
        }
    }
}
