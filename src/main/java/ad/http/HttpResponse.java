package ad.http;

public class HttpResponse<T> {
    private final int code;
    private final T body;

    HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    /**
     * The parsed body; null when the response was not successful or had no body.
     */
    public T body() {
        return body;
    }
}
