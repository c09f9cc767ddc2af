package com.ak.torch.videoplayer.controller;

/**
 * Tells the host's video callback that the video paused.
 */
final class DownloadUpdateTask implements Runnable {
    private BaseVideoView player;
    private int progress;

    DownloadUpdateTask(BaseVideoView player, int progress) {
        this.player = player;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (player.videoCallback != null)
            player.videoCallback.onVideoPaused(progress);
    }
}
