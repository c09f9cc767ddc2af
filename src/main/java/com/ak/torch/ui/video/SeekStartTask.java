package com.ak.torch.ui.video;

/**
 * Playback at its end: shows the cover, the play button and the "more" label.
 */
final class SeekStartTask implements Runnable {
    private VideoControlView view;

    SeekStartTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.resetToEndState(view);
    }
}
