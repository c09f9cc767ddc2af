package com.alibaba.security.biometrics.build;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-looper handler of ReceiverRegistry: message 1 delivers the pending broadcasts.
 */
public class RegistryHandler extends Handler {
    public static final int MSG_EXEC_PENDING = 1;

    public final ReceiverRegistry registry;

    public RegistryHandler(ReceiverRegistry registry, Looper looper) {
        super(looper);
        this.registry = registry;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_EXEC_PENDING) {
            ReceiverRegistry.drainPending(registry);
        } else {
            super.handleMessage(msg);
        }
    }
}
