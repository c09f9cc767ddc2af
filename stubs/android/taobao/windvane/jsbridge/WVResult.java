// Stand-in for the WindVane hybrid web container's reply object (android.taobao.windvane), a host
// that can't be had: the data of one reply to the page, as JSON.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAILED = "HY_FAILED";

    private final JSONObject data = new JSONObject();
    private String ret = FAILED;

    /** Adds one field to the reply; a value JSON can't hold is stored as its text. */
    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            try {
                data.put(key, String.valueOf(value));
            } catch (JSONException ignored) {
                // a null key is dropped
            }
        }
    }

    public void setSuccess() {
        ret = SUCCESS;
    }

    /** The reply as the page receives it: its fields plus "ret". */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(data.toString());
            json.put("ret", ret);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
