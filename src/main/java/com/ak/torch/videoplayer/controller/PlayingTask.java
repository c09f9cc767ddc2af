package com.ak.torch.videoplayer.controller;

import com.ak.torch.videoplayer.PlayerConstants;

/**
 * Tells the host's bridge callback that the video stopped.
 */
final class PlayingTask implements Runnable {
    private BridgeVideoEventListener listener;
    private int progress;

    PlayingTask(BridgeVideoEventListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        listener.bridge.invoke(PlayerConstants.EVENT_STOPPED, progress);
    }
}
