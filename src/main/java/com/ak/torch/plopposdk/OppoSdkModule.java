package com.ak.torch.plopposdk;

import com.ak.torch.base.module.BaseModule;

/**
 * The platform module of the OPPO SDK (platform 4): ModuleLoader creates it by class name and lists its platform
 * when its version is the core's.
 */
public class OppoSdkModule extends BaseModule {
    @Override
    public int getModuleType() {
        return 32;
    }

    @Override
    public String onModuleVersion() {
        return "5.14.3151";
    }
}
