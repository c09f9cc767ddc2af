package com.ak.base.http;

/**
 * Callbacks of an HttpTask: a retry starting, a 2xx body, a final non-2xx status, or the exception
 * of the last attempt.
 */
public interface DownloadListener {
    void onStart(HttpTask task);

    void onSuccess(int statusCode, byte[] body);

    void onFailure(HttpTask task, int statusCode);

    void onException(HttpTask task, Throwable throwable, String message);
}
