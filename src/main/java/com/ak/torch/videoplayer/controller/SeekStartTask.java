package com.ak.torch.videoplayer.controller;

/**
 * Tells the host's video callback that the video played to its end.
 */
final class SeekStartTask implements Runnable {
    private BaseVideoView player;

    SeekStartTask(BaseVideoView player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.videoCallback != null)
            player.videoCallback.onVideoCompleted();
    }
}
