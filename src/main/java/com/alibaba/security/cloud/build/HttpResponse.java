package com.alibaba.security.cloud.build;

/**
 * Listener of a cloud API call, with what takes its answer.
 */
public abstract class HttpResponse extends TaskCallback {
    public ResponseHolder holder;
}
