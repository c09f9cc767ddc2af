/*
 * Request metadata that each ad carries, kept both as fields and as a JSONObject so it can be
 * stored inside the ad JSON and read back. The first constructor builds that JSON from its
 * arguments, and the second adopts a stored JSON as is. The mark methods update the field and the
 * JSON together so the two stay in step.
 */
package com.ak.torch.base.bean;

import com.ak.base.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdRequestInfo {
    private String appKey;
    private String adSpaceId;
    private String torchSpaceId;
    private String reqId;
    private long createTime;
    private int index;
    private int adType;
    private JSONArray testIds;
    private int cacheType;
    private int displayType;
    private int dlSourceFrom;
    private JSONObject json;

    public AdRequestInfo(String appKey, String adTorchSpaceId, String adSpaceId, String reqId, long createTime, int index, int adType, int showType, JSONArray testIds) {
        this.appKey = appKey;
        this.torchSpaceId = adTorchSpaceId;
        this.adSpaceId = adSpaceId;
        this.reqId = reqId;
        this.createTime = createTime;
        this.index = index;
        this.adType = adType;
        // New requests always start uncached; markCached changes both the field and the JSON.
        this.cacheType = 0;
        this.displayType = showType;
        this.testIds = testIds;
        // All fields are assigned before this point, so the JSON mirrors them; dl_source_from is
        // written as its default 0.
        json = new JSONObject();
        JsonUtils.putJsonValue(json, "appkey", appKey);
        JsonUtils.putJsonValue(json, "torchspaceid", adTorchSpaceId);
        JsonUtils.putJsonValue(json, "adspaceid", adSpaceId);
        JsonUtils.putJsonValue(json, "reqid", reqId);
        JsonUtils.putJsonValue(json, "createtime", createTime);
        JsonUtils.putJsonValue(json, "index", index);
        JsonUtils.putJsonValue(json, "adtype", adType);
        JsonUtils.putJsonValue(json, "testId", testIds);
        JsonUtils.putJsonValue(json, "displaytype", displayType);
        JsonUtils.putJsonValue(json, "cacheType", cacheType);
        JsonUtils.putJsonValue(json, "dl_source_from", dlSourceFrom);
    }

    /**
     * Missing keys fall back to the defaults given here. A null source leaves every field at its
     * Java default and json null, so getJson then returns a new empty object on each call.
     */
    public AdRequestInfo(JSONObject source) {
        if (source != null) {
            appKey = source.optString("appkey", "");
            torchSpaceId = source.optString("torchspaceid", "");
            adSpaceId = source.optString("adspaceid", "");
            reqId = source.optString("reqid", "");
            createTime = source.optLong("createtime", 0);
            index = source.optInt("index", 0);
            testIds = source.optJSONArray("testId");
            adType = source.optInt("adtype", 3);
            displayType = source.optInt("displaytype", 4);
            cacheType = source.optInt("cacheType", 0);
            dlSourceFrom = source.optInt("dl_source_from", 0);
            // The source object itself is kept, so the mark methods write into the stored JSON it
            // came from.
            json = source;
        }
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getTorchSpaceId() {
        return torchSpaceId;
    }

    public final String getReqId() {
        return reqId;
    }

    /**
     * Key of the ad's space: the host's space id and the platform's space id, as the bean cache
     * and the reports name it.
     */
    public final String getKey() {
        // For example, "t1" and "a9" give "t1_a9"; a null id shows as "null".
        return torchSpaceId + "_" + adSpaceId;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final int getIndex() {
        return index;
    }

    public final String getAdSpaceId() {
        return adSpaceId;
    }

    public final JSONArray getTestIds() {
        return testIds;
    }

    public final int getAdType() {
        return adType;
    }

    public final int getCacheType() {
        return cacheType;
    }

    public final int getDisplayType() {
        return displayType;
    }

    public final int getDlSourceFrom() {
        return dlSourceFrom;
    }

    /**
     * Writes the field and the JSON entry together, so a bean rebuilt from that JSON through
     * AbstractAdBean's second constructor sees the change.
     */
    public final void markCached() {
        cacheType = 1;
        JsonUtils.putJsonValue(json, "cacheType", cacheType);
    }

    public final void markDownloadSource() {
        dlSourceFrom = 1;
        JsonUtils.putJsonValue(json, "dl_source_from", dlSourceFrom);
    }

    public final JSONObject getJson() {
        return json == null ? new JSONObject() : json;
    }
}
