package ad.http;

import okhttp3.Call;

public class HttpCall {
    private final Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
