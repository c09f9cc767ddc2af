package com.ak.torch.videoplayer.controller;

/**
 * Tells the host's video callback that the video started.
 */
final class SeekCompleteTask implements Runnable {
    private BaseVideoView player;

    SeekCompleteTask(BaseVideoView player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.videoCallback != null)
            player.videoCallback.onVideoPlayed();
    }
}
