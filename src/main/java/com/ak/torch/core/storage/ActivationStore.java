package com.ak.torch.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.context.AppContext;

/**
 * Keeps, per ad key, whether the ad's app activation has been recorded, so the activation report
 * is sent once per ad across restarts.
 */
public final class ActivationStore {

    private static final String PREFS = "torch_activation";

    private ActivationStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True while no activation is recorded for the key.
     */
    public static boolean isFirstActivation(String key) {
        return key != null && !prefs().getBoolean(key, false);
    }

    public static void markActivated(String key) {
        if (key != null) {
            prefs().edit().putBoolean(key, true).apply();
        }
    }
}
