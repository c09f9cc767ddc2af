package com.ak.torch.videoplayer.controller;

import com.ak.torch.videoplayer.widget.VideoSurfaceView;

/**
 * Lays the video's touch layer out again with its changed layout params, on the main thread.
 */
final class SurfaceLayoutTask implements Runnable {
    private VideoSurfaceView view;

    SurfaceLayoutTask(VideoSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setLayoutParams(view.getLayoutParams());
    }
}
