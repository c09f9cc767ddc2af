package com.ak.torch.videoplayer.controller;

/**
 * Tells the host's video callback that the video stopped.
 */
final class PrepareFailedTask implements Runnable {
    private BaseVideoView player;
    private int progress;

    PrepareFailedTask(BaseVideoView player, int progress) {
        this.player = player;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (player.videoCallback != null)
            player.videoCallback.onVideoStopped(progress);
    }
}
