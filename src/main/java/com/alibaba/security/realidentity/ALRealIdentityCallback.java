package com.alibaba.security.realidentity;

/**
 * The host's listener for the result of a verification.
 */
public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String code);
}
