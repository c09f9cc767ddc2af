package com.ak.torch.videoplayer.controller;

/**
 * Tells the host's video callback that the video went on after a pause.
 */
final class EndTask implements Runnable {
    private BaseVideoView player;
    private int progress;

    EndTask(BaseVideoView player, int progress) {
        this.player = player;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (player.videoCallback != null)
            player.videoCallback.onVideoContinue(progress);
    }
}
