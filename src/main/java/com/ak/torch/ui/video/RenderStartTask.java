package com.ak.torch.ui.video;

/**
 * First frames of a start: shows the controls.
 */
final class RenderStartTask implements Runnable {
    private VideoControlView view;

    RenderStartTask(VideoControlView view, int width) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.refreshControls(view);
    }
}
