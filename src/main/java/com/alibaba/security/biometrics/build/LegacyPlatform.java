package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.provider.Settings;

/**
 * The auto-rotation setting where apps may write system settings without asking.
 */
public class LegacyPlatform implements PlatformApi {
    public final Context context;

    public LegacyPlatform(Context context) {
        this.context = context;
    }

    @Override
    public int getState() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1);
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        try {
            return Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
        } catch (Throwable e) {
            BiometricsLog.logError("LegacyPlatform", e);
            return false;
        }
    }
}
