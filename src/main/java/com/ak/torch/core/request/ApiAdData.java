package com.ak.torch.core.request;

import com.ak.torch.base.bean.AdData;
import com.ak.torch.base.bean.AdMaterial;

import org.json.JSONObject;

/**
 * The payload of one ad of the ad APIs (the SDK's own and the GDT one), read from its JSON: "key",
 * "id", "type", "open_type", "rank", "zjs" (cpm), "trace_id", "title", "desc", "deeplink",
 * "download_url", the "material" shown (title, desc, contentimg, logo, icon, btntext, ext_text,
 * w, h, imgs, video) and the "click" target (url, app_pkg, app_name, path, package,
 * version_code).
 */
public class ApiAdData extends AdData {

    public ApiAdData(JSONObject json, int platform) {
        key = json.optString("key");
        // The bean caches store and look up an ad under one key, so id and key are the same.
        id = key;
        taskKey = key;
        adId = json.optString("id");
        markId = adId;
        sourceId = json.optString("space");
        type = json.optInt("type");
        openType = json.optInt("open_type");
        playConfig = json.optInt("play_config", 3);
        width = platform;
        autoPlay = json.optBoolean("auto_play");
        title = json.optString("title");
        desc = json.optString("desc");
        rank = json.optInt("rank", -1);
        content = json.optString("content", adId);
        templateType = json.optInt("zjs", -1);
        traceId = json.optString("trace_id");
        deepLink = json.optString("deeplink");
        downloadUrl = json.optString("download_url");
        JSONObject materialJson = json.optJSONObject("material");
        if (materialJson == null) {
            materialJson = new JSONObject();
        }
        material = new AdMaterial(materialJson);
        material.setPlid(platform);
        JSONObject click = json.optJSONObject("click");
        if (click != null) {
            clickTracker.url = click.optString("url");
            clickTracker.appPkg = click.optString("app_pkg");
            clickTracker.appName = click.optString("app_name");
            clickTracker.path = click.optString("path");
            clickTracker.packageName = click.optString("package");
            clickTracker.versionCode = click.optInt("version_code");
            clickTracker.params = click;
            clickTracker.appInfo = click.optJSONObject("app");
            appInfo.appName = downloadUrl;
            appInfo.packageName = clickTracker.packageName;
            appInfo.packageNameUrl = clickTracker.appName;
        } else {
            clickTracker.params = new JSONObject();
        }
    }
}
