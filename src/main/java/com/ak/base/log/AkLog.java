/*
 * Writes to the Android log under tags built from a level prefix, a library tag, the process id
 * and the current thread. Output is switched by two static flags set in configure: enabled for
 * ordinary messages and devMode for the dev methods, while the error paths log regardless of
 * either. Each message passes through logChunked, which splits long text, and then println, which
 * picks the Log method for the level. A Throwable whose message is "IlogThrowable" acts as a
 * marker meaning no stack trace is attached.
 */
package com.ak.base.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

public final class AkLog {

    /**
     * Gates logThrowable, info, debug and verbose; being public, it can also be changed without
     * configure.
     */
    public static boolean enabled = true;

    /**
     * Gates devThrowable and devDebug; false until configure sets it.
     */
    private static boolean devMode;

    /**
     * buildTag replaces this default once with a non-empty tag from the provider.
     */
    private static String tag = "AKLIB";

    private static TagProvider tagProvider;

    /**
     * Attaches the stack trace unless the throwable is the marker. Nothing is logged and -1 is
     * returned when the throwable's message is empty or when the priority is none of the four
     * levels.
     */
    private static int println(int priority, @Nullable String tag, @NonNull String msg, @NonNull Throwable tr) {
        int retval = -1;
        if (!TextUtils.isEmpty(tr.getMessage())) {
            boolean isIlogThrowable = tr.getMessage().equals("IlogThrowable");
            // 占位用的 Throwable 只打印消息，不附带堆栈
            if (priority == LogLevel.VERBOSE) {
                if (isIlogThrowable) {
                    retval = Log.v(tag, msg);
                } else {
                    retval = Log.v(tag, msg, tr);
                }
            } else if (priority == LogLevel.INFO) {
                if (isIlogThrowable) {
                    retval = Log.i(tag, msg);
                } else {
                    retval = Log.i(tag, msg, tr);
                }
            } else if (priority == LogLevel.DEBUG) {
                if (isIlogThrowable) {
                    retval = Log.d(tag, msg);
                } else {
                    retval = Log.d(tag, msg, tr);
                }
            } else if (priority == LogLevel.ERROR) {
                if (isIlogThrowable) {
                    retval = Log.e(tag, msg);
                } else {
                    retval = Log.e(tag, msg, tr);
                }
            }
        }
        return retval;
    }

    public static void setTagProvider(TagProvider provider) {
        tagProvider = provider;
    }

    /**
     * Used only to choose the Log method; the values differ from android.util.Log's own priority
     * constants.
     */
    static final class LogLevel {
        public static final int VERBOSE = 1;
        public static final int INFO = 4;
        public static final int DEBUG = 3;
        public static final int ERROR = 2;
    }

    /**
     * Splits the message's bytes into 4000-byte pieces, each logged with the same tag and
     * throwable: a 9000-byte message goes out as bytes 0 to 4000, 4000 to 8000 and 8000 to 9000,
     * the last length being min(len - idx, 4000).
     */
    private static void logChunked(int logLevel, String tag, String msg, @NonNull Throwable throwable) {

        if (msg == null) {
            msg = "null";
        }

        byte[] data = msg.getBytes();
        int len = data.length;
        int idx = 0;

        if (len <= 4000) {
            println(logLevel, tag, msg, throwable);

        } else {
            while (idx < len) {
                int end = Math.min(len - idx, 4000);
                String sub = new String(data,
                        idx,
                        end);
                println(logLevel, tag, sub, throwable);
                idx += 4000;
            }
        }
    }

    /**
     * 打印异常堆栈
     *
     * @param throwable 需要打印的异常
     */
    public static void logThrowable(@NonNull Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
            // With a null message the line reads "null", and println attaches the throwable's
            // stack trace.
            logChunked(LogLevel.DEBUG, buildTag("O"),
                    null, throwable);
        }
    }

    /**
     * 以当前调用栈为消息打印error日志
     *
     * @param throwable throwable
     */
    public static void logWithStackTrace(@Nullable Throwable throwable) {
        // Uses the caller's stack as the message; a null throwable takes logError's DEV-tagged
        // branch.
        logError(buildStackTraceLog(), throwable);
    }

    /**
     * 打印info日志
     *
     * @param msg msg
     */
    public static void info(String msg) {
        if (enabled) {
            logChunked(LogLevel.INFO, buildTag("M"),
                    msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * debug only
     *
     * @param throwable throwable
     */
    public static void devThrowable(@NonNull Throwable throwable) {
        if (devMode) {
            throwable.printStackTrace();
            logChunked(LogLevel.DEBUG, buildTag("DEV"),
                    null, throwable);
        }
    }

    /**
     * debug only
     *
     * @param msg msg
     */
    public static void devDebug(String msg) {
        if (devMode) {
            logChunked(LogLevel.DEBUG, buildTag("DEV"),
                    msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * 打印debug日志
     *
     * @param msg msg
     */
    public static void debug(String msg) {
        if (enabled) {
            logChunked(LogLevel.DEBUG, buildTag("O"),
                    msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * 打印error日志
     *
     * @param msg msg
     */
    public static void error(@NonNull String msg) {
        logError(msg, new Throwable("IlogThrowable"));
    }

    /**
     * 打印verbose日志
     *
     * @param msg msg
     */
    public static void verbose(String msg) {
        if (enabled) {
            logChunked(LogLevel.VERBOSE, buildTag("O"),
                    msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * Produces tags such as "M_AKLIB_[1234]_[main:1]". The provider is consulted only while the
     * tag still equals the default, so its first non-empty tag is kept and later provider changes
     * have no effect.
     */
    private static String buildTag(String subTag) {
        StringBuilder tag = new StringBuilder();

        if (AkLog.tag.equals("AKLIB")) {
            if (null != tagProvider) {
                String _tag = tagProvider.getSdkTag();
                if (!TextUtils.isEmpty(_tag)) {
                    AkLog.tag = _tag;
                }
            }
        }
        tag.append(subTag);
        tag.append("_");
        tag.append(AkLog.tag);
        tag.append("_");
        tag.append("[");
        tag.append(android.os.Process.myPid());
        tag.append("]");
        tag.append("_");
        tag.append("[");
        tag.append(Thread.currentThread().getName());
        tag.append(":");
        tag.append(Thread.currentThread().getId());
        tag.append("]");
        return tag.toString();
    }

    /**
     * Lists up to 10 frames as class.method(SourceFile:line), one per line. Frames of the
     * stack-capture methods are skipped and raise the limit by one so they do not count toward the
     * 10, and the walk stops at the first android.app or android.os frame. Any exception leaves
     * the result as "error".
     */
    private static String buildStackTraceLog() {
        String builder = "error";
        try {
            StackTraceElement[] stackTraceElements = java.lang.Thread.currentThread().getStackTrace();
            if (stackTraceElements == null || stackTraceElements.length == 0) {
                return "null";
            }

            int stackTraceLength = 10;
            stackTraceLength = Math.min(stackTraceLength, stackTraceElements.length);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("StackTraceLog:");
            stringBuilder.append("\n");
            for (int i = 0; i < stackTraceLength && i < stackTraceElements.length; i++) {
                StackTraceElement ste = stackTraceElements[i];
                String trace = ste.getMethodName();
                String className = ste.getClassName();
                String fileName = "(SourceFile:" + ste.getLineNumber() + ")";
                if ("getThreadStackTrace".equals(trace)) {
                    stackTraceLength++;
                    continue;
                }
                if ("getStackTrace".equals(trace)) {
                    stackTraceLength++;
                    continue;
                }
                if ("buildStackTraceLog".equals(trace)) {
                    stackTraceLength++;
                    continue;
                }
                if (className.startsWith("android.app")) {
                    break;
                }
                if (className.startsWith("android.os")) {
                    break;
                }
                stringBuilder.append(className).append(".").append(trace).append(fileName).append("\n");
            }

            builder = stringBuilder.toString();
        } catch (Exception ex) {
        }
        return builder;
    }

    /**
     * 设置日志开关与开发模式
     *
     * @param enabled  是否打印普通日志
     * @param dev_mode 是否打印开发日志
     */
    public static void configure(boolean enabled, boolean dev_mode) {
        AkLog.enabled = enabled;
        devMode = dev_mode;
    }

    /**
     * With a throwable, logs under the M prefix and also prints its stack trace to standard error
     * unless it is the marker; without one, logs under the DEV prefix with a marker so no trace is
     * attached.
     */
    private static void logError(@NonNull String msg, @Nullable Throwable throwable) {
        if (throwable != null) {
            logChunked(LogLevel.ERROR, buildTag("M"),
                    msg, throwable);
            if (!"IlogThrowable".equals(throwable.getMessage())) {
                throwable.printStackTrace();
            }
        } else {
            logChunked(LogLevel.ERROR, buildTag("DEV"),
                    msg, new Throwable("IlogThrowable"));
        }
    }
}
