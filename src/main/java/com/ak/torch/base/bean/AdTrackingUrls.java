/*
 * Parses one tracking entry: a type from "t", or -1 if absent, and the URL list from "url". If
 * "url" is missing or reading it fails, the error is logged and the list keeps whatever was read
 * before the failure.
 */
package com.ak.torch.base.bean;

import com.ak.base.log.AkLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdTrackingUrls {
    public int type = -1;
    public List<String> urls = new ArrayList<>();

    public AdTrackingUrls(JSONObject source) {
        type = source.optInt("t", -1);
        try {
            JSONArray urlsJson = source.getJSONArray("url");
            int size = urlsJson.length();
            for (int i = 0; i < size; i++) {
                urls.add(urlsJson.getString(i));
            }
        } catch (JSONException e) {
            AkLog.devThrowable(e);
        }
    }
}
