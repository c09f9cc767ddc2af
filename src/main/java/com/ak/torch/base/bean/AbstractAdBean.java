/*
 * Base for parsed ads: a constructor either attaches a new request's info to the ad JSON or
 * restores it from that JSON, then hands the JSON to the subclass's parseData and builds an AdInfo
 * from both. The "torchext" entry links the two paths, so a JSON saved after the first constructor
 * can later be passed to the second.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;

import com.ak.base.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAdBean {
    private AdData data;
    protected JSONObject json;
    private AdInfo info;
    protected AdRequestInfo requestInfo;

    /**
     * Stores the request info under "torchext" in the ad JSON.
     */
    public AbstractAdBean(@NonNull AdRequestInfo requestInfo, JSONObject json) throws JSONException {
        this.requestInfo = requestInfo;
        this.json = json;
        // JSONObject.put stores the object itself, so later markCached or markDownloadSource calls
        // on requestInfo also change this ad JSON.
        json.put("torchext", this.requestInfo.getJson());
        // parseData runs inside the superclass constructor, before any subclass field
        // initializers, and must return non-null because initInfo reads data straight away.
        data = parseData(json);
        initInfo(0);
    }

    /**
     * Restores the request info from the "torchext" entry of the ad JSON.
     */
    public AbstractAdBean(JSONObject json) throws JSONException {
        this.requestInfo = new AdRequestInfo(JsonUtils.getJsonObject(json, "torchext"));
        this.json = json;
        data = parseData(json);
        initInfo(2);
    }

    /**
     * Copies the space ids and display type from the request and the descriptive fields from the
     * parsed data. The request's cache type becomes the interaction type, and the data's key
     * becomes the description.
     */
    private void initInfo(int mode) {
        info = new AdInfo(
                requestInfo.getAppKey(),
                requestInfo.getTorchSpaceId(),
                requestInfo.getAdSpaceId(),
                data.getWidth(),
                mode,
                data.isAutoPlay(),
                requestInfo.getDisplayType());
        info.setTitle(data.getTitle())
                .setDesc(data.getKey())
                .setRank(data.getRank())
                .setClickAction(data.getClickTracker())
                .setContent(data.getContent())
                .setDisplayAction(data.getDisplayAction())
                .setInteractionType(requestInfo.getCacheType())
                .setMaterial(data.getMaterial())
                .setExtraInfo(data.getExtraInfo())
                .setHasReported(data.isReported())
                .setSequence(requestInfo.getIndex())
                .setTemplateType(data.getTemplateType())
                .setTraceId(data.getTraceId())
                .setExtras(requestInfo.getTestIds());
    }

    @NonNull
    protected abstract AdData parseData(JSONObject json) throws JSONException;

    /**
     * Returns null here; subclasses may override it.
     */
    public AbstractAdBean getFallback() {
        return null;
    }

    public final AdData getData() {
        return data;
    }

    public final AdInfo getInfo() {
        if (info == null) initInfo(0);
        return info;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final AdRequestInfo getRequestInfo() {
        return requestInfo;
    }
}
