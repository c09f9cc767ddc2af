package com.alibaba.security.cloud.build;

/**
 * What the cloud API proxy sends through: file uploads to OSS and API requests.
 */
public abstract class ProxyTarget {
    /** Stores bytes under key; returns the stored path, or "" when it failed. */
    public abstract String uploadFile(String key, byte[] bytes);

    /** Sends the request and tells callback its answer. */
    public abstract void sendRequest(RequestData requestData, TaskCallback callback);
}
