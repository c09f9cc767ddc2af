package com.ak.torch.core.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finished APK download waiting to be installed: its package, ad, mark id, download task and
 * the time it finished.
 */
public final class DownloadRecord {

    public String packageName;
    public String adId;
    public String markId;
    public int taskId;
    public long time;

    public DownloadRecord(String packageName, String adId, String markId, int taskId, long time) {
        this.packageName = packageName;
        this.adId = adId;
        this.markId = markId;
        this.taskId = taskId;
        this.time = time;
    }

    public static DownloadRecord fromJson(JSONObject json) {
        return new DownloadRecord(json.optString("pkg"), json.optString("ad_id"), json.optString("mark_id"),
                json.optInt("task_id", -1), json.optLong("time"));
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
            json.put("ad_id", adId);
            json.put("mark_id", markId);
            json.put("task_id", taskId);
            json.put("time", time);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json;
    }
}
