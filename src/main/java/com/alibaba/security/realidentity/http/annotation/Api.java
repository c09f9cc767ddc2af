package com.alibaba.security.realidentity.http.annotation;

import com.alibaba.security.realidentity.http.model.Method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the cloud API (its path under the base URL) and HTTP method of an API method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Api {
    String name();

    Method method() default Method.POST;
}
