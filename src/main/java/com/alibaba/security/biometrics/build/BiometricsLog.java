/*
 * Static logging facade whose state is the public static fields, which callers set before logging.
 * Each logging method ends in one that checks isLoggable, and most put a "[tag]" or
 * "[tag]->procedure" prefix on the text first. Every write goes through writeToFile, and only when
 * fileLogging is on; only the error methods also send the text to logcat under logTag. The first
 * file write fixes logFile's path from appContext, so appContext must be set before that write to
 * take effect.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.security.biometrics.service.util.FileUtil;
import com.alibaba.security.biometrics.service.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class BiometricsLog {

    public static String logTag = "ALBiometricsNavigator";

    public static String uiLogTag = "ALBiometricsUILog";

    /**
     * Master switch: while false, isLoggable rejects every level.
     */
    public static boolean enabled = true;

    /**
     * Threshold: a message passes when this level's getLevel() is no greater than the message
     * level's getLevel().
     */
    public static LogLevel level = LogLevel.VERBOSE;

    /**
     * Gates every call to writeToFile made by the logging methods in this class.
     */
    public static boolean fileLogging = false;

    /**
     * Created by the first writeToFile and reused afterwards; setting it back to null makes the
     * next write start a new timestamped file.
     */
    public static File logFile;

    /**
     * When set, log files go under the app's files directory instead of external storage.
     */
    public static Context appContext;

    /**
     * Print raw log. Will NOT wrap log using LOG FORMAT.
     */
    public static void logDebug(String log) {
        // The only effect here is the file write, and a null log is dropped even when file logging
        // is on.
        if (isLoggable(LogLevel.DEBUG)) {
            if (log != null) {
                if (fileLogging) {
                    writeToFile(log);
                }
            }
        }
    }

    /**
     * Print log with tag.
     */
    public static void logDebug(String tag, String content) {
        // An empty tag passes content through raw; otherwise tag "Cam" and content "open" become
        // "[Cam] open".
        if (!StringUtil.isEmpty(tag)) {
            logDebug(formatTagged(tag, content));
        } else {
            logDebug(content);
        }
    }

    /**
     * Print log with tag procedure trace.
     */
    public static void logDebug(String tag, String procedure, String content) {
        if (!StringUtil.isEmpty(tag)) {
            logDebug(formatTaggedTrace(tag, procedure, content));
        } else {
            logDebug(content);
        }
    }

    /**
     * Print throwable to logcat.
     */
    public static void logError(String tag, Throwable throwable) {
        // The tag is not checked here, so a null tag yields "[null] message" through wrapTag's
        // String.valueOf.
        if (throwable != null) {
            String content = throwable.getMessage();
            logError(throwable, formatTagged(tag, content));
        }
    }


    public static void logError(Throwable throwable) {
        if (throwable != null) {
            String content = throwable.getMessage();
            logError(throwable, content);
        }
    }


    public static void logError(Throwable throwable, String content) {
        if (isLoggable(LogLevel.ERROR)) {
            if (throwable != null) {
                // A null content falls back to the throwable's message, which may itself be null.
                if (content == null) {
                    content = throwable.getMessage();
                }
                Log.e(logTag, content, throwable);
                // The file gets the content line, then one line holding the message and every
                // stack frame joined by spaces.
                if (fileLogging) {
                    writeToFile(content);
                    StringBuilder sb = new StringBuilder();
                    sb.append(throwable.getMessage());
                    sb.append(" ");
                    StackTraceElement[] elements = throwable.getStackTrace();
                    if (elements != null) {
                        for (StackTraceElement element : elements) {
                            sb.append(element);
                            sb.append(" ");
                        }
                    }
                    writeToFile(sb.toString());
                }
            }
        }
    }

    public static boolean isLoggable(LogLevel logLevel) {
        // Example: with a threshold whose getLevel() is 3, a message whose getLevel() is 2 is
        // dropped, while 3 or higher passes.
        return enabled && logLevel != null && level.getLevel() <= logLevel.getLevel();
    }

    public static void logError(String log) {
        if (isLoggable(LogLevel.ERROR)) {
            if (log != null) {
                Log.e(logTag, log);
                if (fileLogging) {
                    writeToFile(log);
                }
            }
        }
    }

    /**
     * Print raw log. Will NOT wrap log using LOG FORMAT.
     */
    public static void logDebug2(String tag, String log) {
        // The tag argument is not used; this behaves like logDebug(String).
        if (isLoggable(LogLevel.DEBUG)) {
            if (log != null) {
                if (fileLogging) {
                    writeToFile(log);
                }
            }
        }
    }

    public static void logError(String tag, String procedure, String content) {
        // Only null is checked here, so an empty tag still gets a "[]" prefix.
        if (tag != null) {
            logError(formatTaggedTrace(tag, procedure, content));
        } else {
            logError(content);
        }
    }

    public static void logInfo(String log) {
        if (isLoggable(LogLevel.INFO)) {
            if (log != null) {
                if (fileLogging) {
                    writeToFile(log);
                }
            }
        }
    }

    public static void logInfo(String tag, String content) {
        // As in logError above, an empty tag gives "[] content" rather than the raw content.
        if (tag != null) {
            logInfo(formatTagged(tag, content));
        } else {
            logInfo(content);
        }
    }

    public static void logInfo(String tag, String procedure, String content) {
        if (!StringUtil.isEmpty(tag)) {
            logInfo(formatTaggedTrace(tag, procedure, content));
        } else {
            logInfo(content);
        }
    }

    public static void logInfo2(String tag, String content) {
        // Unlike logInfo(tag, content), an empty tag here yields the raw content.
        if (!StringUtil.isEmpty(tag)) {
            logInfo(formatTagged(tag, content));
        } else {
            logInfo(content);
        }
    }


    public static String wrapTag(String tag) {
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null tag into "[null]" instead of failing.
        sb.append("[").append(String.valueOf(tag)).append("]");
        return sb.toString();
    }

    public static String formatTaggedTrace(String tag, String procedure, String content) {
        // Tag "Cam", procedure "open" and content "ok" give "[Cam]->open ok"; an empty procedure
        // gives "[Cam] ok".
        if (StringUtil.isEmpty(procedure)) {
            return formatTagged(tag, content);
        }
        return wrapTag(tag) + "->" + procedure + " " + content;
    }


    public static String formatTagged(String tag, String content) {
        return wrapTag(tag) + " " + content;
    }

    public static void writeToFile(String content) {
        // The timestamp has one-second resolution and serves both as part of the file name and as
        // a line written before each entry.
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String time = datetimeFormat.format(date);
        if (BiometricsLog.logFile == null) {
            String logFileName = "ablog_" + time + ".txt";
            String targetRoot = "";
            try {
                // Without a context, logs go under a folder named after logTag on external
                // storage.
                if (appContext == null) {
                    targetRoot = Environment.getExternalStorageDirectory().getPath() + "/" + logTag;
                } else {

                    targetRoot = targetRoot + appContext.getFilesDir();
                }
            } catch (Throwable t) {
                Log.e(logTag, formatTagged(uiLogTag, t.getMessage()), t);
                t.printStackTrace();
            }

            BiometricsLog.logFile = new File(targetRoot + "/" + logFileName);
        }
        // The time is written before the content, so each entry is preceded by its own timestamp.
        FileUtil.writeFile(logFile, time, true);
        FileUtil.writeFile(logFile, content, true);
    }
}
