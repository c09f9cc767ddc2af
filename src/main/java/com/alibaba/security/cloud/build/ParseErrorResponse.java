package com.alibaba.security.cloud.build;

/**
 * An answer that could not be read: not a success.
 */
public class ParseErrorResponse extends CloudResponse {
    @Override
    public boolean isSuccess() {
        return false;
    }
}
