package com.alibaba.security.cloud.build;

/**
 * An empty answer: not a success.
 */
public class EmptyResponse extends CloudResponse {
    @Override
    public boolean isSuccess() {
        return false;
    }
}
