package com.ak.torch.core.report;

import android.util.Log;

/**
 * An error of the SDK (code and message, with a stack trace and details when given), uploaded to
 * the log server.
 */
public final class ErrorEvent extends LogEvent<ErrorEvent> {

    public ErrorEvent(int code, String message) {
        put("kind", "error");
        put("code", code);
        put("msg", message);
    }

    public ErrorEvent setThrowable(Throwable throwable) {
        return throwable == null ? this : put("stack", Log.getStackTraceString(throwable));
    }

    public ErrorEvent setExtra(String extra) {
        return put("extra", extra);
    }

    public ErrorEvent setDetail(String detail) {
        return put("detail", detail);
    }

    public ErrorEvent withSpaceId(String spaceId) {
        return put("pl_spaceid", spaceId);
    }

    public ErrorEvent withSourceId(String sourceId) {
        return put("source_id", sourceId);
    }
}
