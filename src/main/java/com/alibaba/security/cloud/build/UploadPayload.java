package com.alibaba.security.cloud.build;

/**
 * One cloud API call: its parameters and what takes its answer.
 */
public class UploadPayload {
    public ApiParam[] apiParams;
    public ResponseHolder response;

    public UploadPayload(ApiParam[] apiParams, ResponseHolder response) {
        this.apiParams = apiParams;
        this.response = response;
    }
}
