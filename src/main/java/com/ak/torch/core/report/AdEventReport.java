package com.ak.torch.core.report;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad event (show, click, close, video, download, landing page, request result) as a JSON
 * record; the setters add its details and send()/report() upload it to the log server.
 */
public final class AdEventReport extends LogEvent<AdEventReport> {

    /**
     * An event of a loaded ad.
     */
    public AdEventReport(AdInfo info, int event, int clickRange, int from) {
        put("kind", "event");
        put("event", event);
        put("click_range", clickRange);
        put("from", from);
        if (info != null) {
            put("appkey", info.getAppKey());
            put("agspaceid", info.getUrl());
            put("pl_spaceid", info.getAdSpaceId());
            put("plid", info.getWidth());
            put("display_type", info.getStatus());
            put("trace_id", info.getTraceId());
        }
    }

    /**
     * A request event of a space (type 0: one platform's answer, 2: the strategy's result).
     */
    public AdEventReport(String appSpaceId, String plSpaceId, String appKey, int plId, String requestId,
                         int type, int displayType, JSONArray testIds) {
        put("kind", "event");
        put("event", type);
        put("agspaceid", appSpaceId);
        put("pl_spaceid", plSpaceId);
        put("appkey", appKey);
        put("plid", plId);
        put("request_id", requestId);
        put("display_type", displayType);
        put("testid", testIds);
    }

    public AdEventReport setCacheType(int cacheType) {
        return put("cache_type", cacheType);
    }

    public AdEventReport setInteractionType(int interactionType) {
        return put("interaction_type", interactionType);
    }

    public AdEventReport setShowControl(boolean showControl) {
        return put("show_control", showControl ? 1 : 0);
    }

    /**
     * The clicked view's size and the touch down and up points.
     */
    public AdEventReport setClickInfo(View view, Point down, Point up) {
        if (view != null) {
            put("view_w", view.getWidth());
            put("view_h", view.getHeight());
        }
        if (down != null) {
            put("down_x", down.x).put("down_y", down.y);
        }
        if (up != null) {
            put("up_x", up.x).put("up_y", up.y);
        }
        return this;
    }

    public AdEventReport setCloseType(int closeType) {
        return put("close_type", closeType);
    }

    public AdEventReport setErrorType(int errorType) {
        return put("error_type", errorType);
    }

    public AdEventReport setError(int code, String message) {
        return put("error_code", code).put("error_msg", message);
    }

    public AdEventReport setStatus(int status) {
        return put("status", status);
    }

    public AdEventReport setPosition(int position) {
        return put("position", position);
    }

    public AdEventReport setLaunchType(int launchType) {
        return put("launch_type", launchType);
    }

    public AdEventReport setLaunchInfo(int sourceFrom) {
        return put("launch_from", sourceFrom);
    }

    public AdEventReport setTrackInfo(JSONObject requestInfo) {
        return put("track", requestInfo);
    }

    public AdEventReport setResult(int code, String message) {
        return put("result_code", code).put("result_msg", message);
    }

    /**
     * The strategy result: its request code and time, 0 success or 1 failure, the errors and the
     * time the load took.
     */
    public AdEventReport setResult(int strategyCode, long strategyTime, int status, String message, long costTime) {
        return put("strategy_code", strategyCode).put("strategy_time", strategyTime).put("status", status)
                .put("result_msg", message).put("cost", costTime);
    }

    /**
     * One platform's answer: request type, ads asked and got, failed flag, error, time and timeout.
     */
    public AdEventReport setReportData(int requestType, int adNum, int adCount, int failed, int errorCode,
                                       String errorMsg, long costTime, int timeout) {
        return put("request_type", requestType).put("ad_num", adNum).put("ad_count", adCount)
                .put("failed", failed).put("error_code", errorCode).put("error_msg", errorMsg)
                .put("cost", costTime).put("timeout", timeout);
    }

    public AdEventReport setAdRes(JSONObject adRes) {
        return put("adres", adRes);
    }

    /**
     * Marks the event as the click of a call ad (the number was dialled).
     */
    public AdEventReport markCall() {
        return put("call", 1);
    }

    public AdEventReport withSpaceKey(String key) {
        return put("space_key", key);
    }

    public AdEventReport withAdType(int adType) {
        return put("ad_type", adType);
    }

    public AdEventReport withReason(int reason) {
        return put("reason", reason);
    }

    /**
     * The landing page's target (path, url or phone number) and its kind (0, 1, 2).
     */
    public AdEventReport withTarget(String target, int targetType) {
        return put("target", target).put("target_type", targetType);
    }

    public AdEventReport withUrls(String currentUrl, String previousUrl) {
        return put("url", currentUrl).put("previous_url", previousUrl);
    }

    public AdEventReport withUrlAndTime(String url, long time) {
        return put("url", url).put("stay_time", time);
    }

    public AdEventReport withUrlLoading(String currentUrl, String url, int clickStatus, int reachStatus) {
        return put("url", currentUrl).put("load_url", url).put("click_status", clickStatus)
                .put("reach_status", reachStatus);
    }
}
