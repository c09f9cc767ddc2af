/*
 * Wraps the system clock, clamping non-positive readings to zero and formatting the current time
 * with a caller-supplied SimpleDateFormat pattern in the default locale.
 */
package com.ak.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    /**
     * Any zero or negative clock reading is reported as 0.
     */
    public static long currentTimeMillis() {
        long systemTime = System.currentTimeMillis();
        return systemTime <= 0 ? 0 : systemTime;
    }

    /**
     * formatNow
     *
     * @param format yyyy-MM-dd HH:mm:ss
     */
    public static String formatNow(String format) {
        // An invalid or null pattern throws inside the try and yields an empty string.
        String formatNowStr = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date nowDate = new Date();
            nowDate.setTime(System.currentTimeMillis());
            formatNowStr = formatter.format(nowDate);
        } catch (Throwable ex) {
            return formatNowStr;
        }
        return formatNowStr;
    }
}
