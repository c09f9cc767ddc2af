package com.alibaba.security.cloud.build;

import java.io.Serializable;

/**
 * The app's and SDK's info sent to the service.
 */
public class ReportParams implements Serializable {
    public String versionTag;
    public String appName;
    public String appVersion;
    public String sdkVersion;
    public String sdkName;
    public String sdkTypeCode;
    public String algorithmVersion;

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkTypeCode(String sdkTypeCode) {
        this.sdkTypeCode = sdkTypeCode;
    }

    public void setAlgorithmVersion(String algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }
}
