// Stand-in for the DCloud runtime's JSON helper.
package io.dcloud.common.util;

import org.json.JSONObject;

public class JSONUtil {
    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj.optJSONObject(key);
    }
}
