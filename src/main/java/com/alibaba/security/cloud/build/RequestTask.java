/*
 * Runs one HTTP call on a background thread. It builds a request from the plugin's context,
 * executes it synchronously with the shared client, and posts the response body text to the
 * handler.
 */
package com.alibaba.security.cloud.build;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestTask implements Runnable {

    public final HttpCallPlugin plugin;
    public final String url;
    public final HttpClientUtil.HttpMethod method;
    public final String body;
    public final Handler handler;

    public RequestTask(HttpCallPlugin plugin, String url, HttpClientUtil.HttpMethod method, String body, Handler handler) {
        this.plugin = plugin;
        this.url = url;
        this.method = method;
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            final Request request = HttpClientUtil.buildRequest(HttpCallPlugin.getContext(plugin), url, method, null, body);

            OkHttpClient client = HttpClientUtil.getClient();

            final Response response = client.newCall(request).execute();

            // The whole body is read into a string here, on the worker thread, before it is handed
            // to the handler.
            String result = response.body().string();

            Message message = Message.obtain();
            message.what = 0x0A;
            message.obj = result;
            handler.sendMessage(message);
        } catch (
                Throwable e) {
            // Any failure, including a missing response body, still sends a message with the same
            // what value and a null obj. The receiver therefore tells failure from success by the
            // null obj, not by what.
            Log.e(HttpCallPlugin.TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = 0x0A;
            message.obj = null;
            handler.sendMessage(message);
        }
    }
}
