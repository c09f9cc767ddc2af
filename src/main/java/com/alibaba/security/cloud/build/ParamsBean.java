package com.alibaba.security.cloud.build;

import java.io.Serializable;
import java.util.Map;

/**
 * The parameters of a cloud API call: the verification's token, and the device's client info or
 * the uploaded files (name to OSS path) it sends; fields left null are not sent.
 */
public class ParamsBean implements Serializable {
    public String verifyToken;
    public CloudClientInfo clientInfo;
    public Map<String, String> files;
}
