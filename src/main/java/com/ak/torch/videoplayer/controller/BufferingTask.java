package com.ak.torch.videoplayer.controller;

import com.ak.torch.videoplayer.PlayerConstants;

/**
 * Tells the host's bridge callback how far the video is buffered.
 */
final class BufferingTask implements Runnable {
    private BridgeVideoEventListener listener;
    private int progress;

    BufferingTask(BridgeVideoEventListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        listener.bridge.invoke(PlayerConstants.EVENT_BUFFER_READY, progress);
    }
}
