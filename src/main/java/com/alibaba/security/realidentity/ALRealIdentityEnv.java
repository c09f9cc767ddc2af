package com.alibaba.security.realidentity;

/**
 * The environment of the verification service.
 */
public enum ALRealIdentityEnv {
    DAILY,
    PRE,
    ONLINE
}
