package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * Tells the host the verification passed.
 */
public class CallbackSuccessTask implements Runnable {
    public final RealIdentityRunner.CallbackAdapter adapter;

    public CallbackSuccessTask(RealIdentityRunner.CallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.callback != null) {
            adapter.callback.onAuditResult(ALRealIdentityResult.AUDIT_PASS, null);
        }
    }
}
