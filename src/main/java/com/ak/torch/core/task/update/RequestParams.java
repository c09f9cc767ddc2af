package com.ak.torch.core.task.update;

import com.ak.base.log.AkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the core update request: named values, as a JSON object text.
 */
final class RequestParams {

    private final JSONObject params = new JSONObject();

    void put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            AkLog.logThrowable(e);
        }
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
