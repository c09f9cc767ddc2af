package com.ak.torch.core.listener;

import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.common.bridge.BridgeObject;

/**
 * Hands a host's skip listener to the bridged player: any call is a click on the skip button.
 */
public final class SkipListenerAdapter implements BridgeObject {

    private final OnSkipClickListener listener;

    public SkipListenerAdapter(OnSkipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(int code, Object... params) {
        if (listener != null) {
            listener.onSkipClick();
        }
        return null;
    }
}
