package com.ak.torch.videoplayer.splash;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.controller.BridgeVideoEventListener;

/**
 * Hands the splash video's events to the host's bridge callback.
 */
final class SplashVideoEventListener extends BridgeVideoEventListener {
    SplashVideoEventListener(BridgeObject bridge) {
        super(bridge);
    }
}
