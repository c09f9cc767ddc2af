package com.alibaba.security.cloud.build;

/**
 * Listener of a cloud API call that was answered: with success, or with an error answer.
 */
public abstract class ResponseTaskCallback extends HttpResponse {
    public abstract void onSuccess(ResponseHolder holder);

    public abstract void onError(ResponseHolder holder);
}
