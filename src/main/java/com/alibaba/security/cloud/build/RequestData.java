package com.alibaba.security.cloud.build;

import java.io.File;
import java.util.Map;

/**
 * An API request: full URL, API path, HTTP method, JSON body, query parameters and attached files.
 */
public class RequestData {
    public String url;
    public String path;
    public String method;
    public String body;
    public Map<String, Object> query;
    public Map<String, File> files;
}
