package com.alibaba.security.biometrics.monitor;

import android.util.Log;

/**
 * Writes the stability log lines of the verification, each with the biz code it was written for.
 */
public class AppStableMonitor {

    public static void log(String log, String bizCode) {
        Log.i("AppStableMonitor", "[" + bizCode + "] " + log);
    }
}
