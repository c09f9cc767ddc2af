package com.ak.torch.videoplayer.controller;

/**
 * Tells the host's video callback how far the video is buffered.
 */
final class BufferUpdateTask implements Runnable {
    private BaseVideoView player;
    private int progress;

    BufferUpdateTask(BaseVideoView player, int progress) {
        this.player = player;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (player.videoCallback != null)
            player.videoCallback.onBufferReady(progress);
    }
}
