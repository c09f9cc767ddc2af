package com.alibaba.security.cloud.build;

/**
 * Takes the answer of a cloud API call.
 */
public interface ResponseHolder {
    void setResponse(CloudResponse response);
}
