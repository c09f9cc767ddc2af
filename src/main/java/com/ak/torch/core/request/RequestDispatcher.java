/*
 * Runs one request built by a RequestBuilder over HTTP and turns the outcome into RequestListener
 * calls. A parsed success, a parsed failure, an HTTP status failure and an exception each lead to
 * a listener call, with an error code where one applies. The dispatcher registers itself as the
 * task's download listener, so the callbacks below receive the task's result.
 */
package com.ak.torch.core.request;

import com.ak.base.http.DownloadListener;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpGetTask;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpRequest;
import com.ak.base.http.HttpTask;
import com.ak.torch.base.bean.LoadResult;
import com.ak.torch.base.net.ParseResult;
import com.ak.torch.base.net.RequestBuilder;
import com.ak.torch.base.net.RequestListener;

import java.util.List;

public final class RequestDispatcher implements DownloadListener {
    
    private RequestBuilder request;
    private RequestListener listener;
    
    public RequestDispatcher(RequestBuilder request, RequestListener listener) {
        
        this.request = request;
        this.listener = listener;
    }
    
    public final void execute() {
        
        HttpRequest property = request.buildRequest();
        
        // A null request from the builder reports 11040000, but only when a listener exists.
        if (property == null) {
            
            if (listener != null) {
                
                listener.onError(11040000, "requestProperty is null");
            }
        }
        else {
            
            HttpTask task = null;
            
            // Method 2 builds a GET task and 1 a POST task; any other value leaves task null, so
            // nothing is sent and no listener call follows.
            if (request.getMethod() == 2) {
                
                task = new HttpGetTask(property);
            }
            else if (request.getMethod() == 1) {
                
                task = new HttpPostTask(property);
            }
            
            if (task != null) {
                
                task.setListener(this);
                HttpExecutor.getInstance().execute(task);
            }
        }
    }
    
    // 请求成功，解析数据获取loadResult
    @Override
    public final void onSuccess(int code, byte[] data) {
        
        ParseResult jsonResult = request.parse(data);
        
        // The payload reaches the listener before the result, on every parse, whether or not the
        // result succeeded.
        listener.onPayload(jsonResult.payload);
        
        LoadResult loadResult = jsonResult.loadResult;
        
        if (loadResult.status == LoadResult.LoadStatus.SUCCESS) {
            
            listener.onSuccess((List) loadResult.data);
        }
        else {
            
            listener.onError(loadResult.code, loadResult.message);
        }
    }
    
    @Override
    public final void onStart(HttpTask paramHttpTask) {
        
    }
    
    @Override
    public final void onFailure(HttpTask paramHttpTask, int errorCode) {
        
        // Offsets the HTTP code into the 11041000 range: a status of 500 reports 11041500.
        listener.onError(11041000 + errorCode, "http request stateCode:" + errorCode);
    }
    
    @Override
    public final void onException(HttpTask paramHttpTask, Throwable paramThrowable, String errorMsg) {
        
        // Exceptions share code 11040000 with the null-request case and carry the executor's
        // message.
        listener.onError(11040000, errorMsg);
    }
}
