package com.ak.torch.plgdtsdk;

import com.ak.torch.base.module.BaseModule;

/**
 * The platform module of the GDT SDK (platform 6): ModuleLoader creates it by class name and lists its platform
 * when its version is the core's.
 */
public class GdtSdkModule extends BaseModule {
    @Override
    public int getModuleType() {
        return 16;
    }

    @Override
    public String onModuleVersion() {
        return "5.14.3151";
    }
}
