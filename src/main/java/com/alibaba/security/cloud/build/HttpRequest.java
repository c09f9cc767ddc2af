package com.alibaba.security.cloud.build;

import java.util.HashMap;

/**
 * A cloud API request built from an API call.
 */
public class HttpRequest extends RequestData {

    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.path = builder.apiName;
        this.method = builder.method;
        this.body = builder.body;
        this.query = builder.params;
    }

    public static class Builder {
        public String method;
        public String apiName;
        public String body;
        public HashMap<String, Object> params;
        public String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
