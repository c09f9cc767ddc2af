package com.ak.torch.ui.video;

/**
 * Started playback: shows the controls.
 */
final class SeekCompleteTask implements Runnable {
    private VideoControlView view;

    SeekCompleteTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.refreshControls(view);
    }
}
