package com.ak.torch.ui.video;

/**
 * Resumed playback: shows the controls.
 */
final class SubtitleTask implements Runnable {
    private VideoControlView view;

    SubtitleTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.refreshControls(view);
    }
}
