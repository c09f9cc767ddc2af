package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.provider.Settings;

/**
 * The auto-rotation setting where writing system settings needs the user's grant: without it
 * nothing is written.
 */
public class ModernPlatform extends LegacyPlatform {

    public ModernPlatform(Context context) {
        super(context);
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        if (!Settings.System.canWrite(context)) {
            return false;
        }
        return super.setEnabled(enabled);
    }
}
