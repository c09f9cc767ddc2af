package com.alibaba.security.realidentity.http.model;

/**
 * HTTP method of a cloud API.
 */
public enum Method {
    POST
}
