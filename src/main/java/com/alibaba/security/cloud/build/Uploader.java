package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.http.annotation.Api;
import com.alibaba.security.realidentity.http.annotation.Body;
import com.alibaba.security.realidentity.http.model.Method;

/**
 * The verification service's cloud API. Each call's payload names, in its ApiParams, the methods
 * below whose annotations give the API path, HTTP method and the bean sent as body.
 */
public interface Uploader {
    /** Sends a material of the verification (the device's client info, or the uploaded files). */
    @Api(name = "/upload", method = Method.POST)
    @Body
    void upload(UploadPayload payload, AbstractTask task);

    /** Submits the verification for audit. */
    @Api(name = "/submit", method = Method.POST)
    @Body
    void submit(UploadPayload payload, AbstractTask task);
}
