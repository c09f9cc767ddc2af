package com.ak.torch.base.module;

import android.content.Context;

/**
 * A platform module that ModuleLoader creates by class name: its type, start and version.
 */
public interface Module {
    int getModuleType();

    boolean onInit(Context context);

    String onModuleVersion();
}
