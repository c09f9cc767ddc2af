package com.alibaba.security.cloud.build;

/**
 * A page API of the verification whose topic and work nothing tells; it answers nothing.
 */
public class SecondApiPlugin extends ApiPlugin {
}
