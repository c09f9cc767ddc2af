/*
 * Null-free wrappers over org.json lookups: a missing or mistyped entry yields a new empty object
 * or array. That new container is not attached to the parent, so writes to it are lost.
 */
package com.ak.base.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        JSONObject optJSONObject = array.optJSONObject(index);
        return optJSONObject == null ? new JSONObject() : optJSONObject;
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        JSONObject optJSONObject = object.optJSONObject(key);
        return optJSONObject == null ? new JSONObject() : optJSONObject;
    }

    /**
     * Returns false instead of throwing, for example on a null key or a non-finite number.
     */
    public static boolean putJsonValue(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static JSONArray getJsonArray(JSONObject object, String key) {
        JSONArray optJSONArray = object.optJSONArray(key);
        return optJSONArray == null ? new JSONArray() : optJSONArray;
    }
}
