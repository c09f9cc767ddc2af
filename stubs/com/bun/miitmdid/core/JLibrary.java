// Stand-in for the MSA (MIIT) OAID SDK's JLibrary: the SDK's entry that is loaded before use.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    /**
     * Loads the SDK; this stand-in has nothing to load.
     */
    public static void InitEntry(Context context) {
    }
}
