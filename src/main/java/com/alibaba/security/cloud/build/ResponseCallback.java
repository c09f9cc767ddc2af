/*
 * Adapts OkHttp results to a TaskCallback. Network failures go to onFailure. A response body is
 * read as text, parsed into the callback's responseClass, stored in the callback's holder, and
 * routed to onSuccess or onError by isSuccess. An empty body becomes EmptyResponse and a parse
 * exception becomes ParseErrorResponse, so each response with a body reaches one of the two
 * methods.
 */
package com.alibaba.security.cloud.build;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接收返回数据Callback
 *
 * @see TaskCallback
 */
public class ResponseCallback implements Callback {

    public final TaskCallback    listener;

    public ResponseCallback(CloudHttpClient httpClient, TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With a null listener both callbacks do nothing, and the IOException is printed only when
        // a listener exists.
        if (listener != null) {
            listener.onFailure();
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (listener != null) {
            ResponseBody body = response.body();
            // A response with no body triggers neither onSuccess nor onError.
            if (body != null) {
                // string() consumes the whole body, so it can be read only this once.
                String content = body.string();
                TaskCallback callback = listener;
                Class responseClass = callback.responseClass;
                CloudResponse result;
                try {
                    // 返回内容为空时使用空结果，否则按回调指定的类型解析
                    if (TextUtils.isEmpty(content)) {
                        result = new EmptyResponse();
                    } else {
                        String responseLog = "response:" + content + " response class name:" + responseClass.getName();
                        // Parsing targets the class the TaskCallback names, so each request
                        // decides its own result type.
                        result = (CloudResponse) RpSdkHelper.parseJson(content, responseClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new ParseErrorResponse();
                }
                // A null parse result also takes the error branch and is stored in the holder as
                // null.
                if (result != null && result.isSuccess()) {
                    // The listener must be a ResponseTaskCallback here; a plain TaskCallback would
                    // fail this cast.
                    ResponseTaskCallback taskCallback = (ResponseTaskCallback) callback;
                    ResponseHolder holder = taskCallback.holder;
                    // The holder receives the result before onSuccess runs, so the callback can
                    // read the parsed response from it.
                    if (holder != null) {
                        holder.setResponse(result);
                    }
                    taskCallback.onSuccess(taskCallback.holder);
                } else {
                    ResponseTaskCallback taskCallback = (ResponseTaskCallback) callback;
                    ResponseHolder holder = taskCallback.holder;
                    if (holder != null) {
                        holder.setResponse(result);
                    }
                    taskCallback.onError(taskCallback.holder);
                }
            }
        }
    }
}
