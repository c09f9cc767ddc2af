package com.ak.torch.videoplayer.controller;

import com.ak.torch.videoplayer.PlayerConstants;

/**
 * Tells the host's bridge callback that the video played to its end.
 */
final class DestroyTask implements Runnable {
    private BridgeVideoEventListener listener;

    DestroyTask(BridgeVideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bridge.invoke(PlayerConstants.EVENT_COMPLETED);
    }
}
