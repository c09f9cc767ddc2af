package com.alibaba.security.cloud.build;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HTTP calls made for the page (callPop).
 */
public class HttpClientUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    public enum HttpMethod {
        GET, PUT, DELETE, PATCH, POST
    }

    /** The request for url; GET sends no body, the other methods send body as JSON. */
    public static Request buildRequest(Context context, String url, HttpMethod method, Map<String, String> headers,
                                       String body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (method == HttpMethod.GET) {
            builder.get();
        } else {
            builder.method(method.name(), RequestBody.create(JSON, body == null ? "" : body));
        }
        return builder.build();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
