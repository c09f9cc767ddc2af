/*
 * Display and reporting record for one ad, built by AbstractAdBean from its request info and
 * parsed data, or by fromRequest straight from a request. Chained setters fill it after
 * construction. Several getters create their value on first call and keep it, so getClickAction,
 * getDisplayAction, getExtraInfo and getExtraJson never return null.
 */
package com.ak.torch.base.bean;

import android.text.TextUtils;

import com.ak.base.digest.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdInfo {
    private String appKey;
    private String adSpaceId;
    private int width;

    /**
     * Stays -1 until setRank is called.
     */
    private int rank = -1;
    private AdClickTracker clickAction;
    private AdMaterial material;
    private AdDisplayTracker displayAction;
    private String title;
    private String desc;
    private String content;
    private JSONObject extraJson;
    private String extraInfo;
    private String extraTag;
    private boolean hasReported = false;

    private String url;
    private int mode;
    private boolean autoPlay;
    private int status;
    private int interactionType = 0;
    private JSONArray extras;
    private int sequence = 0;
    private int templateType;
    private String traceId;
    private AdAppInfo appInfo = new AdAppInfo();
    private int playerType;

    /**
     * The torch space id is kept as url and returned by getUrl; status receives the display type
     * passed in by AbstractAdBean.
     */
    public AdInfo(String appKey, String torchSpaceId, String adSpaceId, int width, int mode, boolean autoPlay, int status) {
        this.appKey = appKey;
        this.url = torchSpaceId;
        this.adSpaceId = adSpaceId;
        this.width = width;
        this.mode = mode;
        this.autoPlay = autoPlay;
        this.status = status;
    }

    /**
     * Skips any parsed data: mode is 0, autoplay is off, and the media info, space id, plId and
     * slot index go into the constructor's positional parameters in the order written here. The
     * request's media info must be set, because getPlId reads it directly.
     */
    public static AdInfo fromRequest(AdRequest request) {
        return new AdInfo(
                request.getMediaInfo().getUrl()
                , request.getAdSpaceId()
                , request.getMediaInfo().getText()
                , request.getPlId()
                , 0
                , false
                , request.getSlotIndex()
        );
    }

    public final AdInfo setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public final AdInfo setClickAction(AdClickTracker clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    public final AdInfo setMaterial(AdMaterial material) {
        this.material = material;
        return this;
    }

    public final AdInfo setDisplayAction(AdDisplayTracker displayAction) {
        this.displayAction = displayAction;
        return this;
    }

    /**
     * Needs setMaterial first; original true gives the material's source JSON, and false gives its
     * localized copy.
     */
    public final JSONObject getMaterialJson(boolean original) {
        return material.getJson(original);
    }

    public final String getUrl() {
        return url;
    }

    public final int getMode() {
        return mode;
    }

    public final boolean getAutoPlay() {
        return autoPlay;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final int getWidth() {
        return width;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDesc() {
        return desc;
    }

    /**
     * Without an explicit setContent value, this hashes the material's title with MD5, or its
     * content image if the title is empty, and caches the result. If both are empty, the content
     * becomes "" and stays so. For example, title "Sale" gives md5("Sale") on this and every later
     * call. A material is needed while content is still null.
     */
    public final String getContent() {
        if (content == null) {
            if (!TextUtils.isEmpty(material.getTitle())) {
                content = material.getTitle();
            } else if (!TextUtils.isEmpty(material.getContentImg())) {
                content = material.getContentImg();
            }

            content = content == null ? "" : Md5Util.md5(content);
        }
        return content;
    }

    public final String getAdSpaceId() {
        return adSpaceId;
    }

    /**
     * Creates and keeps an empty tracker on first call, so callers can record into it even when
     * the data had none.
     */
    public final AdClickTracker getClickAction() {
        if (clickAction == null) clickAction = new AdClickTracker();
        return clickAction;
    }

    public final int getRank() {
        return rank;
    }

    public final AdDisplayTracker getDisplayAction() {
        if (displayAction == null) displayAction = new AdDisplayTracker();
        return displayAction;
    }

    public final AdInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public final AdInfo setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public final AdInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public final AdInfo setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
        return this;
    }

    public final boolean getHasReported() {
        return hasReported;
    }

    public final AdInfo setExtras(JSONArray extras) {
        this.extras = extras;
        return this;
    }

    public final int getInteractionType() {
        return interactionType;
    }

    public final AdInfo setInteractionType(int type) {
        this.interactionType = type;
        return this;
    }

    public final AdInfo setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * Null is replaced by "" and kept.
     */
    public final String getExtraInfo() {
        if (extraInfo == null) extraInfo = "";
        return extraInfo;
    }

    public final int getStatus() {
        return status;
    }

    public final JSONArray getExtras() {
        return extras;
    }

    public final AdInfo setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public final int getSequence() {
        return sequence;
    }

    public final AdInfo setExtraJson(JSONObject json) {
        this.extraJson = json;
        return this;
    }

    /**
     * Created on first call and kept, so entries put into the returned object persist.
     */
    public final JSONObject getExtraJson() {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        return extraJson;
    }

    /**
     * Overwrites the status passed in at construction; nothing here restores it.
     */
    public final void setStatusFinished() {
        this.status = 6;
    }

    public final int getTemplateType() {
        return templateType;
    }

    public final AdInfo setTemplateType(int type) {
        this.templateType = type;
        return this;
    }

    public final AdInfo setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public final String getTraceId() {
        return traceId;
    }

    public final AdAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Player of the ad's video: 4 the SDK's native player, 5 the bridge player.
     */
    public final int getPlayerType() {
        return playerType;
    }

    public final void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public final String getExtraTag() {
        return extraTag;
    }
}
