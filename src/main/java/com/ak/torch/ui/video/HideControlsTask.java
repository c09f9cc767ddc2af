package com.ak.torch.ui.video;

/**
 * Hides the control bar a while after it was shown.
 */
final class HideControlsTask implements Runnable {
    private VideoControlView view;

    HideControlsTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.resetShowControls(view);
        view.showControls();
    }
}
