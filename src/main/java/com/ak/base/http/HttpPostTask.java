package com.ak.base.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/***
 * HTTP Post任务: the request body is sent as the POST body.
 */
public class HttpPostTask extends HttpTask {

    public HttpPostTask(HttpRequest request) {
        super(request);
    }

    @Override
    protected final HttpURLConnection applyRequestOptions(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        super.applyRequestOptions(connection);
        OutputStream os = connection.getOutputStream();
        os.write(request.getBody());
        os.close();
        return connection;
    }

    @Override
    protected final HttpURLConnection openConnection() throws IOException {
        URL url = new URL(request.getUrl());
        if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
            return (HttpsURLConnection) url.openConnection();
        }
        return (HttpURLConnection) url.openConnection();
    }
}
