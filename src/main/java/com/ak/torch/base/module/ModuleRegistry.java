package com.ak.torch.base.module;

/**
 * Class names of the platform modules that ModuleLoader tries to load.
 */
public final class ModuleRegistry {
    public static String[] moduleClassNames = {
            "com.ak.torch.plak.PlakModule",
            "com.ak.torch.plgdtapi.GdtApiModule",
            "com.ak.torch.plgdtsdk.GdtSdkModule",
            "com.ak.torch.plopposdk.OppoSdkModule",
            "com.ak.torch.plcsjsdk.CsjSdkModule"
    };
}
