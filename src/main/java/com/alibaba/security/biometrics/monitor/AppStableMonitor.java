package com.alibaba.security.biometrics.monitor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last stability log lines of the verification, each with the biz code it was written
 * for.
 */
public class AppStableMonitor {

    public static final int MAX_LINES = 100;

    public static final List<String> lines = new ArrayList<String>();

    public static void log(String log, String bizCode) {
        String line = "[" + bizCode + "] " + log;
        synchronized (lines) {
            if (lines.size() >= MAX_LINES) {
                lines.remove(0);
            }
            lines.add(line);
        }
        Log.i("AppStableMonitor", line);
    }
}
