package ad.util;

import ad.http.HttpRequestBuilder;

public class HttpClient {
    private static final HttpRequestBuilder INSTANCE = new HttpRequestBuilder();

    /**
     * The one shared builder; its common parameters go with every request.
     */
    public static HttpRequestBuilder instance() {
        return INSTANCE;
    }
}
