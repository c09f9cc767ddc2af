package com.ak.torch.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.context.AppContext;

/**
 * The SDK's stored settings (fingerprint, cloud switches, OAID) in one SharedPreferences file.
 */
public final class TorchConfig {
    private static final String PREFS_NAME = "torch_config";

    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the device's OAID under "device_oaid".
     */
    public static void setOaid(String oaid) {
        getPreferences().edit().putString("device_oaid", oaid).apply();
    }
}
