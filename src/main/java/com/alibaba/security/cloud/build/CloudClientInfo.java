/*
 * Serializable holder that fastjson writes as an object keyed appInfo, deviceInfo and clientType.
 * The JSON keys differ from the field names through JSONField. Each of the three fields is filled
 * by a plain setter before serialization.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 实名认证sdk信息，包括app以及device相关内容
 */
public class CloudClientInfo implements Serializable {

    /**
     * 移动应用相关信息
     */
    @JSONField(name = "appInfo")
    public ReportParams cloudAppInfo;

    /**
     * 设备相关信息
     */
    @JSONField(name = "deviceInfo")
    public DeviceInfo cloudDeviceInfo;

    /**
     * 客户端类型
     */
    @JSONField(name = "clientType")
    public String clientType;

    public void setCloudAppInfo(ReportParams cloudAppInfo) {
        this.cloudAppInfo = cloudAppInfo;
    }

    public void setCloudDeviceInfo(DeviceInfo cloudDeviceInfo) {
        this.cloudDeviceInfo = cloudDeviceInfo;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
