/*
 * Holds the settings of one HTTP call, built by chaining setters that each return the same
 * instance, and read by HttpTask when it configures a connection. Defaults are 15-second connect
 * and read timeouts, gzip Accept-Encoding, Keep-Alive, no retries and a 5-second retry delay.
 * HttpTask changes the instance while following redirects, replacing its URL and clearing its
 * body. A request shared between tasks therefore sees those changes.
 */
package com.ak.base.http;

import com.ak.base.log.AkLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/***
 * http请求类
 */

public final class HttpRequest {

    private String url = null;
    /**
     * Null or empty strings here mean the matching header is not sent, because HttpTask skips
     * empty values with TextUtils.isEmpty.
     */
    private String userAgent = null;
    private String cookie = null;
    private byte[] body = null;
    private boolean doInput = true;
    private String connection = "Keep-Alive";
    /**
     * Counts extra attempts after the first. HttpTask loops while retryCount >= attempts made, so
     * 0 means one try and 2 means up to three.
     */
    private int retryCount = 0;
    /**
     * Pause in milliseconds before each retry; the first attempt is not delayed.
     */
    private long retryDelay = 5 * 1000L;
    private String acceptEncoding = "gzip";
    private boolean useCache = false;
    private String contentType = "";
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * When empty, HttpTask names its thread "ak_http".
     */
    private String threadName = "";
    private boolean followRedirects = true;

    /**
     * Encodes the body as UTF-8. A null body stays null, which getBody reports as an empty array.
     */
    public HttpRequest(final String url, final String body) {
        this.url = url;
        if (body != null) {
            try {
                this.body = body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                AkLog.logThrowable(e);
            }
        }
    }

    public HttpRequest(final String url, final byte[] body) {
        this.url = url;
        this.body = body;
    }

    public final HttpRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public final HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Entries go into a map, so adding a key again replaces its value. HttpTask applies these
     * after the standard headers, so they can override them.
     */
    public final HttpRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public final HttpRequest setUseCache(boolean flag) {
        this.useCache = flag;
        return this;
    }

    /**
     * A null body is reported by getBody as an empty array, which HttpGetTask treats as no query
     * string.
     */
    public final HttpRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public final String getUrl() {
        return url;
    }

    private int connectTimeout = 15000;

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    private int readTimeout = 15000;

    public final HttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public final HttpRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final HttpRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public final HttpRequest setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public final HttpRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final HttpRequest setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public final String getConnection() {
        return connection;
    }

    public final String getCookie() {
        return cookie;
    }

    /**
     * Returns the stored array itself and never null, so callers test only its length.
     */
    public final byte[] getBody() {
        return body == null ? new byte[0] : body;
    }

    public final boolean isDoInput() {
        return doInput;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final long getRetryDelay() {
        return retryDelay;
    }

    public final String getAcceptEncoding() {
        return acceptEncoding;
    }

    public final boolean isUseCache() {
        return useCache;
    }

    public final String getContentType() {
        return contentType;
    }

    /**
     * Returns the live map, so changes made through it affect the request.
     */
    public final HashMap<String, String> getHeaders() {
        return headers;
    }

    public final String getThreadName() {
        return threadName;
    }

    public final boolean isFollowRedirects() {
        return followRedirects;
    }

    /**
     * Turns off both HttpURLConnection's own redirect handling and the manual Location following
     * in HttpTask.run.
     */
    public final HttpRequest disableRedirects() {
        followRedirects = false;
        return this;
    }

}
