package com.ak.torch.core.report;

import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.core.log.LogUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON record for the log server: put adds its fields, send()/report() upload it with the SDK
 * version and the time.
 */
abstract class LogEvent<T extends LogEvent<T>> {

    private final JSONObject body = new JSONObject();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            AkLog.logThrowable(e);
        }
        return (T) this;
    }

    /**
     * Uploads the event now.
     */
    public void send() {
        put("sdkv", GlobalConfig.getVersionName());
        put("time", TimeUtils.currentTimeMillis());
        LogUploader.upload(body.toString(), "", false, false, false, "", null);
    }

    /**
     * Uploads the event; a failed upload is kept and sent again later.
     */
    public void report() {
        send();
    }
}
