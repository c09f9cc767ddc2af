package com.ak.torch.videoplayer.controller;

import com.ak.torch.videoplayer.PlayerConstants;

/**
 * Tells the host's bridge callback that the video failed.
 */
final class ErrorTask implements Runnable {
    private BridgeVideoEventListener listener;

    ErrorTask(BridgeVideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.bridge.invoke(PlayerConstants.EVENT_ERROR);
    }
}
