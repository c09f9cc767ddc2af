package com.alibaba.security.biometrics.build;

import android.os.Build;

public class DisplayUtil {

    /**
     * True where the rotation setting is guarded by the user's grant to write settings (API 23+).
     */
    public static boolean isRotationMode() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
