package com.alibaba.security.realidentity;

/**
 * Result of a verification: passed, failed, or not done.
 */
public enum ALRealIdentityResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
