/*
 * Serves as the invocation handler behind a dynamic proxy. Each call expects an UploadPayload and
 * an HttpResponse, turns the payload's annotated ApiParam entries into an HttpRequest, and passes
 * the request and response to the ProxyTarget. The base URL is fixed at construction from the
 * current environment or a system property. Every call returns null, and results travel through
 * the HttpResponse instead.
 */
package com.alibaba.security.cloud.build;

import android.util.Log;

import com.alibaba.security.realidentity.ALRealIdentityEnv;
import com.alibaba.security.realidentity.RealIdentityTrigger;
import com.alibaba.security.realidentity.http.annotation.Api;
import com.alibaba.security.realidentity.http.annotation.Body;
import com.alibaba.security.realidentity.http.annotation.Query;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

public class RetrofitInvokeHandler implements InvocationHandler {

    public ProxyTarget handler;
    public String baseUrl;

    /**
     * The target is cast to CloudHttpClient, so a non-null target must be one. With a null target,
     * baseUrl is left null.
     */
    public RetrofitInvokeHandler(ProxyTarget proxyTarget) {
        handler = proxyTarget;
        if (handler != null) {
            CloudHttpClient client = (CloudHttpClient) handler;
            // DAILY and PRE pick the test host; any other environment uses the production host.
            boolean testEnv = RealIdentityTrigger.curEnv == ALRealIdentityEnv.DAILY
                    || RealIdentityTrigger.curEnv == ALRealIdentityEnv.PRE;
            // the system property identity.server, when set, is the base URL of every environment
            baseUrl = System.getProperty("identity.server",
                    testEnv ? "http://pre-env.example" : "https://green.cn-hangzhou.aliyuncs.com");
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {

        if (proxy == null) {
            return null;
        }
        if (method == null) {
            return null;
        }
        if (args == null) {
            return null;
        }

        if (args.length < 2) {
            return null;
        }

        // Calls whose first two arguments are not these types are ignored, so unrelated proxy
        // methods just return null.
        if (!(args[0] instanceof UploadPayload) || !(args[1] instanceof HttpResponse)) {
            return null;
        }


        UploadPayload RealIdentityStatusUploadPayload = (UploadPayload) args[0];
        ApiParam[] apiParams = RealIdentityStatusUploadPayload.apiParams;

        if (apiParams == null || RealIdentityStatusUploadPayload.response == null) {
            Log.e("RetrofitInvokeHandler", "RetrofitInvokeHandler httpRequest or " + " httpResponse is null");
            return null;
        }


        HttpRequest httpRequest = buildRequest(baseUrl, apiParams);

        if (httpRequest == null) {
            Log.e("RetrofitInvokeHandler", "RetrofitInvokeHandler request is null");
            return null;
        }


        HttpResponse httpResponse = (HttpResponse) args[1];
        // This links the payload's own response holder to the HttpResponse that is passed to the
        // target.
        httpResponse.holder = RealIdentityStatusUploadPayload.response;

        if (handler != null) {
            handler.sendRequest(httpRequest, httpResponse);
        }

        return null;
    }


    private HttpRequest buildRequest(String baseUrl, ApiParam[] apiParams) {
        if (apiParams == null) {
            return null;
        }

        String apiName = "";
        String method = com.alibaba.security.realidentity.http.model.Method.POST.name();
        ParamsBean queryValue = null;
        ParamsBean bodyValue = null;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // Params are checked in order. A later Api annotation overrides apiName and method, and
        // the last Query or Body value wins. Without any Api annotation, the request goes to
        // baseUrl itself as a POST.
        for (ApiParam apiParam : apiParams) {

            Api api = apiParam.method.getAnnotation(Api.class);
            if (api != null) {
                apiName = api.name();
                method = api.method().name();
            }

            Query requestQuery = apiParam.method.getAnnotation(Query.class);
            if (requestQuery != null) {
                queryValue = apiParam.value;
                // The continue skips the Body check, so a method marked with both Query and Body
                // counts only as the query.
                continue;
            }

            Body requestBody = apiParam.method.getAnnotation(Body.class);
            if (requestBody != null) {
                bodyValue = apiParam.value;
                continue;
            }

        }
        // The path is plain concatenation, so apiName must carry any separator itself; for
        // example, "/a" gives baseUrl followed by "/a".
        String urlString = baseUrl;
        urlString = urlString + apiName;

        builder.method = method;

        builder.apiName = apiName;

        try {


            if (null != bodyValue) {

                String json = RpSdkHelper.toJson(bodyValue);
                builder.body = json;
            }

            // An empty map is passed when there is no query value, so buildQueryUrl still runs for
            // every request.
            HashMap<String, Object> params = new HashMap<>();
            if (null != queryValue) {

                params = RpSdkHelper.toParamMap(queryValue);
                builder.params = params;
            }

            urlString = RpSdkHelper.buildQueryUrl(urlString, params, true);
            builder.setUrl(urlString);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // An IllegalAccessException from the helpers skips setUrl. That case surfaces here as an
        // IllegalStateException if no url was set before.
        if (builder.url == null) {
            throw new IllegalStateException("url == null");
        }

        HttpRequest.Builder finalBuilder = builder;
        return new HttpRequest(finalBuilder);
    }

}
