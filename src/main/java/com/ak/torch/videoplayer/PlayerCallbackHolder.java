package com.ak.torch.videoplayer;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * The host's skip listener behind the bridge.
 */
public final class PlayerCallbackHolder {
    private BridgeObject bridge;

    public PlayerCallbackHolder(BridgeObject bridge) {
        this.bridge = bridge;
    }

    /** Tells the host that the ad is skipped. */
    public void notifyRestored() {
        bridge.invoke(PlayerConstants.EVENT_SKIP);
    }
}
