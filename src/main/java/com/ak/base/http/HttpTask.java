/*
 * Runs one HTTP exchange on the calling thread, with retries and manual redirect following, and
 * reports the outcome to an optional DownloadListener. Subclasses supply openConnection. run
 * passes that connection through applyRequestOptions, reads the status code, and for a 2xx status
 * reads the whole body through readResponse, which calls onSuccess. A 301, 302 or 303 replaces the
 * request's URL with the Location header and tries again; other statuses and exceptions count as
 * failed attempts. When attempts run out, onException is called if the last attempt threw,
 * otherwise onFailure with the last status code.
 */
package com.ak.base.http;

import android.text.TextUtils;

import com.ak.base.cache.StreamUtils;
import com.ak.base.log.AkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

/***
 * HTTP任务类
 */
public abstract class HttpTask implements Runnable {

    protected DownloadListener listener;
    protected HttpRequest request;
    /**
     * Connection of the most recent attempt; each attempt overwrites it.
     */
    private HttpURLConnection connection = null;

    public HttpTask(final HttpRequest request) {
        this.request = request;
    }

    /**
     * Wraps the stream in a GZIPInputStream only when Content-Encoding is gzip, in any letter
     * case; otherwise the raw stream is returned.
     */
    protected static InputStream getResponseStream(final HttpURLConnection connection) throws IOException {
        final InputStream is = connection.getInputStream();
        final String encoding = connection.getHeaderField("Content-Encoding");
        if (!TextUtils.isEmpty(encoding) && encoding.equalsIgnoreCase("gzip")) {
            return new GZIPInputStream(is);
        } else {
            return is;
        }
    }

    public final HttpRequest getRequest() {
        return request;
    }

    public final HttpTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Copies the request's settings onto a connection that is not yet connected and returns it, so
     * calls can be chained. It must run before getResponseCode, which connects. Null or empty
     * header values are skipped.
     */
    protected HttpURLConnection applyRequestOptions(HttpURLConnection connection) throws IOException {

        connection.setDoInput(request.isDoInput());
        connection.setReadTimeout(request.getReadTimeout());
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setInstanceFollowRedirects(request.isFollowRedirects());

        if (!TextUtils.isEmpty(request.getUserAgent())) {
            connection.setRequestProperty("User-Agent", request.getUserAgent());
        }

        if (!TextUtils.isEmpty(request.getCookie())) {
            connection.setRequestProperty("Cookie", request.getCookie());
        }

        if (!TextUtils.isEmpty(request.getConnection())) {
            connection.setRequestProperty("Connection", request.getConnection());
        }

        if (!TextUtils.isEmpty(request.getAcceptEncoding())) {
            connection.setRequestProperty("Accept-Encoding", request.getAcceptEncoding());
        }

        if (!TextUtils.isEmpty(request.getContentType())) {
            connection.setRequestProperty("Content-Type", request.getContentType());
        }

        final HashMap<String, String> headers = request.getHeaders();
        // Custom headers go last, so one sharing a name with a header set above replaces it
        // through setRequestProperty.
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }

        return connection;
    }

    /**
     * Reads the body in 1024-byte chunks into memory and closes the streams. It then hands the
     * full array to onSuccess before returning it; an empty body gives an empty array.
     */
    protected byte[] readResponse(final HttpURLConnection connection, final int responseCode) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];

        InputStream is = getResponseStream(connection);
        if (is != null) {
            int read;
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            StreamUtils.closeAll(is, bos);
        }

        byte[] body = bos.toByteArray();
        if (listener != null) {
            listener.onSuccess(responseCode, body);
        }

        return body;
    }

    protected abstract HttpURLConnection openConnection() throws IOException;

    @Override
    public void run() {

        // Names the worker thread for logs; an empty thread name falls back to "ak_http".
        if (TextUtils.isEmpty(request.getThreadName())) {
            Thread.currentThread().setName("ak_http");
        } else {
            Thread.currentThread().setName(request.getThreadName());
        }

        // Keeps the status of the latest attempt that got one; this is what onFailure receives.
        int responseCode = -1;
        int numTries = 0;
        Throwable exception;
        // Holds the Locations already followed. A repeated one is not followed again, which stops
        // redirect cycles.
        final HashSet<String> redirectUrls = new HashSet<String>();

        do {
            // Each retry first waits retryDelay and then notifies onStart; the first attempt does
            // neither.
            if (numTries > 0) {
                try {
                    Thread.sleep(request.getRetryDelay());
                } catch (InterruptedException e) {
                    AkLog.devThrowable(e);
                }
                if (listener != null) {
                    listener.onStart(this);
                }
            }

            boolean success = false;
            // Reset on each attempt so the final report reflects only the last attempt.
            exception = null;
            try {

                connection = applyRequestOptions(openConnection());
                responseCode = connection.getResponseCode();

                // Only a 2xx status counts as success. An error while reading the body is caught
                // below and counts as a failed attempt.
                if (responseCode >= 200 && responseCode < 300) {
                    readResponse(connection, responseCode);
                    success = true;
                }

                if (request.isFollowRedirects() && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER)) {
                    // 重定向状态码301、302和303：跟随跳转，不计入重试次数
                    String Url = connection.getHeaderField("Location");
                    if (redirectUrls.add(Url)) {
                        request.setUrl(Url);
                        request.setBody((byte[]) null);
                        // continue jumps to the loop condition without incrementing numTries. The
                        // redirect is therefore free; a Location already followed is instead
                        // counted as a failed attempt. The body is cleared so GET parameters are
                        // not appended again.
                        continue;
                    }
                }

            } catch (Throwable ex) {
                AkLog.devThrowable(ex);
                exception = ex;
            }

            if (success) {
                return;
            }
            // Example: retryCount 2 allows numTries 0, 1 and 2, so at most three attempts plus any
            // redirects.
            numTries += 1;
        } while (request.getRetryCount() >= numTries);

        // 重试次数用尽：有异常则回调错误，否则回调最后的响应码
        if (exception != null) {
            if (listener != null) {
                listener.onException(this, exception, exception.toString());
            }
        } else if (listener != null) {
            listener.onFailure(this, responseCode);
        }
    }

}
