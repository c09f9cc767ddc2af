package com.ak.torch.plcsjsdk;

import com.ak.torch.base.module.BaseModule;

/**
 * The platform module of the CSJ SDK (platform 9): ModuleLoader creates it by class name and lists its platform
 * when its version is the core's.
 */
public class CsjSdkModule extends BaseModule {
    @Override
    public int getModuleType() {
        return 512;
    }

    @Override
    public String onModuleVersion() {
        return "5.14.3151";
    }
}
