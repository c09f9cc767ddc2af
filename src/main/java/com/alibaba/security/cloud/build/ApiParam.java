package com.alibaba.security.cloud.build;

import java.lang.reflect.Method;

/**
 * One parameter bean of a cloud API call, with the annotated API method that says how it is sent.
 */
public class ApiParam {
    public Method method;
    public ParamsBean value;

    public ApiParam(Method method, ParamsBean value) {
        this.method = method;
        this.value = value;
    }
}
