package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * Click target of an ad: the URL opened, its parameters and the app it concerns.
 */
public final class AdClickTracker {
    public String url;
    public JSONObject params;
    public String appPkg;
    public String appName;
    public String path;
    public JSONObject appInfo;
    public String packageName;
    public int versionCode;
}
