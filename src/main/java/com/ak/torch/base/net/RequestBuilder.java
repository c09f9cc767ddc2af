package com.ak.torch.base.net;

import com.ak.base.http.HttpRequest;

/**
 * One ad request: how it is built and sent (method 1 POST, 2 GET) and how its answer is parsed.
 */
public interface RequestBuilder {
    HttpRequest buildRequest();

    String getUrl();

    int getMethod();

    ParseResult parse(byte[] data);
}
