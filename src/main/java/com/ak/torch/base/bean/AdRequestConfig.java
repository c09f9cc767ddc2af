/*
 * Per-request settings: priority, session id, version, extras, blocked ids, whitelist, media type,
 * user id, request type and timeout. Collections are created on first get, so callers can add to
 * them directly; reset drops them along with the media type and user id.
 */
package com.ak.torch.base.bean;

import com.ak.base.utils.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;

public final class AdRequestConfig {
    /**
     * Integer.MIN_VALUE marks a priority that was never set.
     */
    private int priority = Integer.MIN_VALUE;
    private String sessionId;
    private int version = 2;
    private HashMap<String, String> extras;
    private HashSet<String> blockedIds;
    private HashSet<String> whitelist;
    private String mediaType;
    private String userId;
    private int requestType;
    private int timeout;

    /**
     * Every instance gets a new session id; there is no setter for it, and reset keeps it.
     */
    public AdRequestConfig() {
        this.sessionId = DeviceInfo.getUuid();
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final int getVersion() {
        return version;
    }

    public final HashMap<String, String> getExtras() {
        if (extras == null) extras = new HashMap<>();
        return extras;
    }

    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public final HashSet<String> getBlockedIds() {
        if (blockedIds == null) blockedIds = new HashSet<>();
        return blockedIds;
    }

    public final void setBlockedIds(HashSet<String> blockedIds) {
        this.blockedIds = blockedIds;
    }

    public final HashSet<String> getWhitelist() {
        if (whitelist == null) whitelist = new HashSet<>();
        return whitelist;
    }

    public final void setWhitelist(HashSet<String> whitelist) {
        this.whitelist = whitelist;
    }

    public final String getMediaType() {
        return mediaType;
    }

    public final void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Kind of request, as reported with its outcome.
     */
    public final int getRequestType() {
        return requestType;
    }

    /**
     * Time in ms the request may take.
     */
    public final int getTimeout() {
        return timeout;
    }

    /**
     * Keeps priority, session id, version, request type and timeout, so a reset config keeps its
     * session.
     */
    public final void reset() {
        extras = null;
        blockedIds = null;
        whitelist = null;
        mediaType = null;
        userId = null;
    }
}
