/*
 * Describes one ad request: its space, config, media info, size, container and extra data, plus an
 * index and an id made when it is created. copy shares every referenced object with the original
 * and keeps the same id, so changing the media info through one request shows in all its copies.
 * Getters for space, media info and config never return null; when the field is unset they hand
 * out a fresh default, and that default is not stored.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;

import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;

public final class AdRequest {
    private int requestIndex = -1;
    private String requestId;
    private AdRequestConfig requestConfig;
    private TorchAdSpace adSpace;
    private long startTime;
    private int slotIndex;
    private int adCount = 0;
    private ExpressAdSize expressSize;
    private AdMediaInfo mediaInfo;
    private JSONArray extraArray;
    private AdContainer container;
    private StrategyConfig.SpaceConfig listener;

    /**
     * Each new request gets its own id from DeviceInfo.getUuid; copy overwrites it with the
     * original's id.
     */
    public AdRequest(int index) {
        this.requestIndex = index;
        this.requestId = DeviceInfo.getUuid();
    }

    public final AdRequest setRequestConfig(@NonNull AdRequestConfig config) {
        this.requestConfig = config;
        return this;
    }

    public final AdRequest setMediaInfo(@NonNull AdMediaInfo info) {
        this.mediaInfo = info;
        return this;
    }

    public final AdRequest setAdSpace(@NonNull TorchAdSpace space) {
        this.adSpace = space;
        return this;
    }

    public final StrategyConfig.SpaceConfig getListener() {
        return listener;
    }

    public final void setListener(StrategyConfig.SpaceConfig listener) {
        this.listener = listener;
    }

    public final void setAdCount(int count) {
        this.adCount = count;
    }

    public final int getAdCount() {
        return adCount;
    }

    //实际需求广告数量
    public final int clampAdNum(int max) {
        // Takes the space's ad count, else the media height, else 1, then caps it by max. For
        // example, ad count 0, height 3 and max 2 give 2; ad count 0, height 0 and max 5 give 1.
        // It reads adSpace and mediaInfo directly, so both must be set first.
        int value = (adSpace.getmAdNum() > 0)
                ? adSpace.getmAdNum()
                : ((mediaInfo.getHeight() > 0) ? mediaInfo.getHeight() : 1);
        return Math.min(value, max);
    }

    public final AdRequest setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
        return this;
    }

    public final void setStartTime(long time) {
        this.startTime = time;
    }

    public final String getAdSpaceId() {
        return adSpace.getmAdSpaceId();
    }

    public final AdRequest setExpressSize(ExpressAdSize size) {
        this.expressSize = size;
        return this;
    }

    public final void setContainer(AdContainer container) {
        this.container = container;
    }

    public final void setExtraArray(JSONArray extraArray) {
        this.extraArray = extraArray;
    }

    public final int getSlotIndex() {
        return slotIndex;
    }

    public final ExpressAdSize getExpressSize() {
        return expressSize;
    }

    public final AdContainer getContainer() {
        return container;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * The request of the space's default ("max") path: a copy of this one.
     */
    public final AdRequest getMaxRequest() {
        return copy();
    }

    /**
     * The listener is not carried over, so a copy starts with it null.
     */
    public final AdRequest copy() {
        AdRequest requestClone = new AdRequest(requestIndex);
        requestClone.adSpace = adSpace;
        requestClone.requestConfig = requestConfig;
        requestClone.mediaInfo = mediaInfo;
        requestClone.requestId = requestId;
        requestClone.startTime = startTime;
        requestClone.slotIndex = slotIndex;
        requestClone.expressSize = expressSize;
        requestClone.adCount = adCount;
        requestClone.extraArray = extraArray;
        requestClone.container = container;
        return requestClone;
    }

    public final TorchAdSpace getAdSpace() {
        return (adSpace == null) ? new TorchAdSpace("") : adSpace;
    }

    public final AdMediaInfo getMediaInfo() {
        return (mediaInfo == null) ? new AdMediaInfo() : mediaInfo;
    }

    /**
     * Needs mediaInfo set, unlike getMediaInfo, which falls back to a default.
     */
    public final int getPlId() {
        return mediaInfo.getWidth();
    }

    public final AdRequestConfig getRequestConfig() {
        return (requestConfig == null) ? new AdRequestConfig() : requestConfig;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final int getRequestIndex() {
        return requestIndex;
    }

    public final JSONArray getExtraArray() {
        return extraArray;
    }
}
