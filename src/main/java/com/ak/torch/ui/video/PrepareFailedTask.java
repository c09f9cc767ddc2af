package com.ak.torch.ui.video;

/**
 * Paused playback: shows the play button.
 */
final class PrepareFailedTask implements Runnable {
    private VideoControlView view;

    PrepareFailedTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.showPausedState(view);
    }
}
