package ad.http;

import java.util.LinkedHashMap;

/**
 * Query parameters of a request, in the order they were put.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
