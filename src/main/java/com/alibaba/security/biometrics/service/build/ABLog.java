/*
 * Writes log messages to a text file only; nothing goes to the Android system log. Every d, i and
 * e overload ends in a single-message form that checks isLoggable and a null message, and then
 * calls writeToFile if fileLogEnabled is set. The overloads that take a tag first add a "[tag]" or
 * "[tag]->method" prefix. The public static fields are process-wide settings read on every call.
 * logFile is chosen on the first write and reused afterwards, so context must be set before that
 * first write for the file to go under the app's files directory.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.os.Environment;

import com.alibaba.security.biometrics.service.util.FileUtil;
import com.alibaba.security.biometrics.service.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ABLog {

    public static boolean enabled = true;

    public static String logTag = "ALBiometricsLog";

    public static String serviceTag = "ALBiometricsService";

    /**
     * Minimum level: a call passes only if this level's value is less than or equal to the value
     * of the call's level.
     */
    public static LogLevel level = LogLevel.VERBOSE;

    public static boolean fileLogEnabled = false;

    public static Context context;

    /**
     * Assigned by the first writeToFile and kept, so later writes append to the same file; setting
     * it back to null makes the next write create a new timestamped name.
     */
    public static File logFile;

    public static void d(String message) {
        if (isLoggable(LogLevel.DEBUG) && message != null) {
            if (fileLogEnabled) {
                writeToFile(message);
            }
        }
    }

    public static void d(String tag, String method, String message) {
        // An empty or null tag here drops the prefix, but the e overloads test only for null, so
        // e("", msg) still writes "[] msg".
        if (!StringUtil.isEmpty(tag)) {
            d(formatMessage(tag, method, message));
        } else {
            d(message);
        }
    }

    public static void d(String tag, String message) {
        if (!StringUtil.isEmpty(tag)) {
            d(formatMessage(tag, message));
        } else {
            d(message);
        }
    }

    public static void e(String message) {
        if (isLoggable(LogLevel.ERROR) && message != null) {
            if (fileLogEnabled) {
                writeToFile(message);
            }
        }
    }

    public static void e(String tag, String message) {
        if (tag != null) {
            e(formatMessage(tag, message));
        } else {
            e(message);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (throwable != null) {
            // A throwable with no message produces "[tag] null", because string concatenation
            // turns the null into "null".
            e(throwable, formatMessage(tag, throwable.getMessage()));
        }
    }

    public static void e(String tag, String method, String message) {
        if (tag != null) {
            e(formatMessage(tag, method, message));
        } else {
            e(message);
        }
    }

    public static void e(Throwable throwable) {
        if (throwable != null) {
            e(throwable, throwable.getMessage());
        }
    }

    /**
     * Writes the message, then a second entry with the throwable message and stack frames joined
     * by spaces; a null message falls back to throwable.getMessage().
     */
    public static void e(Throwable throwable, String message) {
        // Unlike the other overloads, a null message does not drop the entry here; the throwable's
        // own message is used instead.
        if (!isLoggable(LogLevel.ERROR) || throwable == null) {
            return;
        }
        if (message == null) {
            message = throwable.getMessage();
        }
        if (fileLogEnabled) {
            writeToFile(message);
            StringBuilder sb = new StringBuilder();
            sb.append(throwable.getMessage());
            sb.append(" ");
            if (throwable.getStackTrace() != null) {
                for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                    sb.append(stackTraceElement);
                    sb.append(" ");
                }
            }
            writeToFile(sb.toString());
        }
    }

    public static boolean isLoggable(LogLevel logLevel) {
        // A null logLevel is always rejected, and enabled=false silences every level whatever
        // level holds.
        return enabled && logLevel != null && level.getValue() <= logLevel.getValue();
    }

    public static void i(String message) {
        if (isLoggable(LogLevel.INFO) && message != null) {
            if (fileLogEnabled) {
                writeToFile(message);
            }
        }
    }

    public static String formatTag(String tag) {
        // String.valueOf makes a null tag render as "[null]" instead of throwing.
        return "[" + String.valueOf(tag) + "]";
    }

    public static String formatMessage(String tag, String message) {
        return formatTag(tag) + " " + message;
    }

    public static String formatMessage(String tag, String method, String message) {
        // An empty method drops the arrow: ("T", "", "m") gives "[T] m", while ("T", "run", "m")
        // gives "[T]->run m".
        if (StringUtil.isEmpty(method)) {
            return formatMessage(tag, message);
        }
        return formatTag(tag) + "->" + method + " " + message;
    }

    public static void writeToFile(String message) {
        // Computed on every call; on the first call it also names the file, and on each call it is
        // written as its own entry before the message.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (logFile == null) {
            String fileName = "ablog_" + timestamp + ".txt";
            String dirPath = "";
            try {
                // Without a context the file goes under external storage in a folder named after
                // serviceTag; with one, it goes under the app's private files directory.
                if (null == context) {
                    dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + serviceTag;
                } else {
                    dirPath = "" + context.getFilesDir();
                }
            } catch (Throwable throwable) {
                // Only the stack trace is printed.
                throwable.printStackTrace();
            }
            logFile = new File(dirPath + "/" + fileName);
        }
        // Each message costs two appends to the same file, the timestamp first and then the text.
        FileUtil.writeFile(logFile, timestamp, true);
        FileUtil.writeFile(logFile, message, true);
    }
}
