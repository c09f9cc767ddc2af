package ad.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gets the answer to a request, its JSON body parsed into this subclass's type argument (such as
 * ApiResponse&lt;Map&lt;Integer, List&lt;ParamItem&lt;AdPolicy&gt;&gt;&gt;&gt;).
 */
public abstract class ResponseCallback<T> {
    // null: the answer is given on the network thread
    private final Handler handler;
    private final Type type;

    /**
     * Answers on the given looper.
     */
    public ResponseCallback(Looper looper) {
        this.handler = new Handler(looper);
        this.type = bodyType();
    }

    /**
     * direct: true answers on the network thread, false on the main thread.
     */
    public ResponseCallback(boolean direct) {
        this.handler = direct ? null : new Handler(Looper.getMainLooper());
        this.type = bodyType();
    }

    public abstract void onResponse(HttpCall call, HttpResponse<T> response);

    public abstract void onFailure(HttpCall call, Throwable error);

    private Type bodyType() {
        Type superclass = getClass().getGenericSuperclass();
        return superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    final void answer(final HttpCall call, final int code, String text) {
        final HttpResponse<T> response;
        try {
            T body = code >= 200 && code < 300 && text != null && !text.isEmpty() ? JSON.<T>parseObject(text, type) : null;
            response = new HttpResponse<T>(code, body);
        } catch (RuntimeException e) {
            fail(call, e);
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                onResponse(call, response);
            }
        });
    }

    final void fail(final HttpCall call, final Throwable error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(call, error);
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
