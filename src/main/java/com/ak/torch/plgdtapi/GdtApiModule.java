package com.ak.torch.plgdtapi;

import com.ak.torch.base.module.BaseModule;

/**
 * The platform module of the GDT ad API (platform 2): ModuleLoader creates it by class name and lists its platform
 * when its version is the core's.
 */
public class GdtApiModule extends BaseModule {
    @Override
    public int getModuleType() {
        return 4;
    }

    @Override
    public String onModuleVersion() {
        return "5.14.3151";
    }
}
