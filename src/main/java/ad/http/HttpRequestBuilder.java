package ad.http;

import ad.json.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests on okhttp; the common parameters go into the query of every request.
 */
public class HttpRequestBuilder {
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> commonParams = new LinkedHashMap<String, String>();

    public void addCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    public void setDebug(boolean debug) {
    }

    public void get(String url, RequestParams params, ResponseCallback<?> callback) {
        request("GET", url, null, params, null, null, callback);
    }

    /**
     * Posts body as JSON.
     */
    public void post(String url, Object body, ResponseCallback<?> callback) {
        byte[] json = new JsonParser().toJson(body).getBytes(StandardCharsets.UTF_8);
        request("POST", url, null, null, json, "application/json; charset=utf-8", callback);
    }

    /**
     * A null method means POST when there is a body and GET otherwise; headers and params may be
     * null.
     */
    public void request(String method, final String url, Map<String, String> headers, RequestParams params, byte[] body, String contentType, final ResponseCallback<?> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (method == null) {
            method = body == null ? "GET" : "POST";
        }
        builder.method(method, body == null ? null : RequestBody.create(MediaType.parse(contentType), body));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(new HttpCall(call), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    callback.fail(new HttpCall(call), e);
                    return;
                } finally {
                    response.close();
                }
                callback.answer(new HttpCall(call), response.code(), text);
            }
        });
    }
}
