package com.ak.torch.videoplayer.controller;

/**
 * Lays the player out again with its changed layout params, on the main thread.
 */
final class ViewLayoutTask implements Runnable {
    private BaseVideoView view;

    ViewLayoutTask(BaseVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setLayoutParams(view.getLayoutParams());
    }
}
