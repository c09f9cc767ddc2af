package com.ak.torch.core.report;

import android.util.Log;

import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.core.log.LogUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error of the SDK (code and message, with a stack trace and details when given), uploaded to
 * the log server.
 */
public final class ErrorEvent {

    private final JSONObject body = new JSONObject();

    public ErrorEvent(int code, String message) {
        put("kind", "error");
        put("code", code);
        put("msg", message);
    }

    private ErrorEvent put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            AkLog.logThrowable(e);
        }
        return this;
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

    public void send() {
        put("sdkv", GlobalConfig.getVersionName());
        put("time", TimeUtils.currentTimeMillis());
        LogUploader.upload(body.toString(), "", false, false, false, "", null);
    }

    public void report() {
        send();
    }
}
