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
     * The levels form an ordered scale; a message is kept when its level value is at least this
     * one, so VERBOSE lets everything through.
     */
    public static LogLevel level = LogLevel.VERBOSE;

    public static boolean fileLogEnabled = false;

    public static Context context;

    public static File logFile;

    /**
     * All output goes to the file; with fileLogEnabled false every call is a no-op apart from the
     * level check.
     */
    public static void d(String str) {
        if (isLoggable(LogLevel.DEBUG) && str != null) {
            if (fileLogEnabled) {
                writeToFile(str);
            }
        }
    }

    public static void d(String str, String str2, String str3) {
        // An empty tag drops the tag and method and logs only the message text.
        if (!StringUtil.isEmpty(str)) {
            d(formatMessage(str, str2, str3));
        } else {
            d(str3);
        }
    }

    public static void d(String str, String str2) {
        if (!StringUtil.isEmpty(str)) {
            d(formatMessage(str, str2));
        } else {
            d(str2);
        }
    }

    public static void e(String str) {
        if (isLoggable(LogLevel.ERROR) && str != null) {
            if (fileLogEnabled) {
                writeToFile(str);
            }
        }
    }

    public static void e(String str, String str2) {
        // Unlike the d overloads, these e variants only test for null, so an empty tag still
        // produces "[]".
        if (str != null) {
            e(formatMessage(str, str2));
        } else {
            e(str2);
        }
    }

    public static void e(String str, Throwable th) {
        if (th != null) {
            e(th, formatMessage(str, th.getMessage()));
        }
    }

    public static void e(String str, String str2, String str3) {
        if (str != null) {
            e(formatMessage(str, str2, str3));
        } else {
            e(str3);
        }
    }

    public static void e(Throwable th) {
        if (th != null) {
            e(th, th.getMessage());
        }
    }

    /**
     * Writes the message, then a second entry with the throwable message and stack frames joined
     * by spaces; a null str falls back to th.getMessage().
     */
    public static void e(Throwable th, String str) {
        if (!isLoggable(LogLevel.ERROR) || th == null) {
            return;
        }
        if (str == null) {
            str = th.getMessage();
        }
        if (fileLogEnabled) {
            writeToFile(str);
            StringBuilder sb = new StringBuilder();
            sb.append(th.getMessage());
            sb.append(" ");
            if (th.getStackTrace() != null) {
                for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                    sb.append(stackTraceElement);
                    sb.append(" ");
                }
            }
            writeToFile(sb.toString());
        }
    }

    public static boolean isLoggable(LogLevel logLevel) {
        // A null level is never loggable.
        return enabled && logLevel != null && level.getValue() <= logLevel.getValue();
    }

    public static void i(String str) {
        if (isLoggable(LogLevel.INFO) && str != null) {
            if (fileLogEnabled) {
                writeToFile(str);
            }
        }
    }

    public static String formatTag(String str) {
        // String.valueOf keeps a null tag as "[null]" instead of throwing.
        return "[" + String.valueOf(str) + "]";
    }

    public static String formatMessage(String str, String str2) {
        return formatTag(str) + " " + str2;
    }

    public static String formatMessage(String str, String str2, String str3) {
        // An empty method name gives "[tag] msg"; otherwise the result is "[tag]->method msg".
        if (StringUtil.isEmpty(str2)) {
            return formatMessage(str, str3);
        }
        return formatTag(str) + "->" + str2 + " " + str3;
    }

    public static void writeToFile(String str) {
        // The timestamp is formatted on every call. It names the file only on the first write and
        // is written as a separate entry before each message.
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file path is fixed once per process. Without a Context it goes under external
        // storage in a serviceTag folder. If resolving the directory throws, the prefix stays
        // empty and the file lands in the root path.
        if (logFile == null) {
            String str2 = "ablog_" + format + ".txt";
            String strSb = "";
            try {
                if (null == context) {
                    strSb = Environment.getExternalStorageDirectory().getPath() + "/" + serviceTag;
                } else {
                    strSb = "" + context.getFilesDir();
                }
            } catch (Throwable th) {
                // The formatted message is built and discarded; only the stack trace is printed.
                formatMessage(logTag, th.getMessage());
                th.printStackTrace();
            }
            logFile = new File(strSb + "/" + str2);
        }
        FileUtil.writeFile(logFile, format, true);
        FileUtil.writeFile(logFile, str, true);
    }
}
