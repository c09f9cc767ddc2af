/*
 * Plain data holder for device details, extending BaseInfo. It holds the model, OS name and
 * version, NEON support and two security tokens, each assigned by a one-line setter. It travels as
 * the deviceInfo part of CloudClientInfo.
 */
package com.alibaba.security.cloud.build;

/**
 * 设备相关信息
 */
public class DeviceInfo extends BaseInfo {


    /**
     * 设备型号
     */
    public String model;

    /**
     * 手机系统号
     */
    public String osVersion;

    /**
     * 是否支持NEON指令集，如果设备支持，则判定为true
     */
    public boolean neon;

    /**
     * 设备操作系统名称
     */
    public String osName;

    /**
     * 安全组件UMID临时化
     */
    public String umidToken;

    /**
     * 安全组件WUA化
     */
    public String wuaToken;

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setNeon(boolean neon) {
        this.neon = neon;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setUmidToken(String umidToken) {
        this.umidToken = umidToken;
    }

    public void setWuaToken(String wuaToken) {
        this.wuaToken = wuaToken;
    }
}
