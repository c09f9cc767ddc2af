package ad.log;

import android.util.Log;

/**
 * Logs through android.util.Log, dropping messages below the level set.
 */
public class AdLog {
    private static int level = Log.DEBUG;

    public static void setLevel(int level) {
        AdLog.level = level;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (level <= Log.DEBUG) Log.d(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, msg);
    }
}
