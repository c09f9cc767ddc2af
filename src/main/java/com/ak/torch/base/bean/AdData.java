package com.ak.torch.base.bean;

import android.text.TextUtils;

/**
 * The ad payload that a platform's bean parses from its ad JSON: what is shown, where a click
 * goes and the app it downloads. Platform beans fill the fields and may override the event
 * methods of its landing page, download and launch to report them.
 */
public class AdData {
    protected String id;
    protected String key;
    protected String taskKey;
    protected String markId;
    protected String adId;
    protected String sourceId;
    protected int type;
    protected int openType;
    protected int playConfig;
    protected int width;
    protected boolean autoPlay;
    protected String title;
    protected String desc;
    protected int rank = -1;
    protected String content;
    protected String extraInfo;
    protected boolean reported;
    protected int templateType;
    protected String traceId;
    protected String deepLink;
    protected String downloadUrl;
    protected String componentName;
    protected AdMaterial material;
    protected AdClickTracker clickTracker = new AdClickTracker();
    protected AdDisplayTracker displayAction = new AdDisplayTracker();
    protected AdAppInfo appInfo = new AdAppInfo();
    protected CallInfo callInfo = new CallInfo();

    /**
     * Phone call target of a call ad: type 1 dials number.
     */
    public static final class CallInfo {
        public int type;
        public String number;
    }

    public final String getId() {
        return id;
    }

    public final String getKey() {
        return key;
    }

    public final String getTaskKey() {
        return taskKey;
    }

    public final String getMarkId() {
        return markId;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getSourceId() {
        return sourceId;
    }

    public final int getType() {
        return type;
    }

    public final int getOpenType() {
        return openType;
    }

    /**
     * Player kind of the ad's video: 7 splash, 3 full screen.
     */
    public final int getPlayConfig() {
        return playConfig;
    }

    public final int getWidth() {
        return width;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDesc() {
        return desc;
    }

    public final int getRank() {
        return rank;
    }

    public final String getContent() {
        return content;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final boolean isReported() {
        return reported;
    }

    public final int getTemplateType() {
        return templateType;
    }

    public final String getTraceId() {
        return traceId;
    }

    public final String getDeepLink() {
        return deepLink;
    }

    public final String getComponentName() {
        return componentName;
    }

    public final boolean hasComponent() {
        return !TextUtils.isEmpty(componentName);
    }

    public final AdMaterial getMaterial() {
        return material;
    }

    public final AdClickTracker getClickTracker() {
        return clickTracker;
    }

    public final AdDisplayTracker getDisplayAction() {
        return displayAction;
    }

    public final AdAppInfo getAppInfo() {
        return appInfo;
    }

    public final CallInfo getCallInfo() {
        return callInfo;
    }

    /**
     * The ad's own download URL, or the given one when the ad has none.
     */
    public final String getDownloadUrl(String fallback) {
        return TextUtils.isEmpty(downloadUrl) ? fallback : downloadUrl;
    }

    /**
     * How the last click was handled: 0 in the landing page's WebView, 1 outside it.
     */
    public void setJumpType(int jumpType) {
    }

    public void setDownloadState(int state) {
    }

    /**
     * A landing-page load starts.
     */
    public void markLoadStart() {
    }

    /**
     * The landing-page load begun by markLoadStart ends.
     */
    public void markLoadEnd() {
    }

    /**
     * The outcome of opening the ad's deep link.
     */
    public void onDeepLinkResult(boolean success, int code, String message) {
    }

    /**
     * The advertised app was opened for the first time after its install.
     */
    public void onActivated() {
    }

    /**
     * The advertised app, already activated, was opened again.
     */
    public void onOpened() {
    }

}
