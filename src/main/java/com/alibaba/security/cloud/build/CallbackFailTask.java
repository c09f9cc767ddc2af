package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * Tells the host the verification failed.
 */
public class CallbackFailTask implements Runnable {
    public final RealIdentityRunner.CallbackAdapter adapter;

    public CallbackFailTask(RealIdentityRunner.CallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.callback != null) {
            adapter.callback.onAuditResult(ALRealIdentityResult.AUDIT_FAIL, null);
        }
    }
}
