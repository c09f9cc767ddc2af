/*
 * Opens and configures connections for GET requests. A non-empty request body becomes the URL's
 * query string, and HttpTask's shared options are applied once the method is set to GET.
 */
package com.ak.base.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/***
 * HTTP Get任务
 */
public class HttpGetTask extends HttpTask {

    public HttpGetTask(HttpRequest request) {
        super(request);
    }

    @Override
    protected final HttpURLConnection applyRequestOptions(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
        return super.applyRequestOptions(connection);
    }

    @Override
    protected final HttpURLConnection openConnection() throws IOException {
        URL url = null;
        if ((request.getBody() != null) && (request.getBody().length > 0)) {
            String url2 = request.getUrl();
            String pa = new String(request.getBody());
            url = new URL(url2 + "?" + pa);
        } else {
            url = new URL(request.getUrl());
        }

        if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
            return (HttpsURLConnection) url.openConnection();
        }

        return (HttpURLConnection) url.openConnection();
    }

}
