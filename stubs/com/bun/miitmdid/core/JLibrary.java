// Stand-in for the MSA (MIIT) OAID SDK's JLibrary: the SDK's entry that is loaded before use.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    static Context appContext;

    /**
     * Keeps the application context that later identifier requests use.
     */
    public static void InitEntry(Context context) {
        appContext = context.getApplicationContext();
    }
}
