package com.ak.torch.base.bean;

/**
 * The app an ad downloads: its download name, package, display name and icon.
 */
public final class AdAppInfo {
    public String appName;
    public String packageName;
    public String packageNameUrl;
    public String appIconUrl;
}
