package com.ak.torch.plak;

import com.ak.torch.base.module.BaseModule;

/**
 * The platform module of the SDK's own ad API (platform 1): ModuleLoader creates it by class name and lists its platform
 * when its version is the core's.
 */
public class PlakModule extends BaseModule {
    @Override
    public int getModuleType() {
        return 2;
    }

    @Override
    public String onModuleVersion() {
        return "5.14.3151";
    }
}
