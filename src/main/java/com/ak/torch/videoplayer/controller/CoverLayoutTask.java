package com.ak.torch.videoplayer.controller;

import com.ak.torch.videoplayer.widget.VideoCoverView;

/**
 * Lays the cover out again with its changed layout params, on the main thread.
 */
final class CoverLayoutTask implements Runnable {
    private VideoCoverView view;

    CoverLayoutTask(VideoCoverView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setLayoutParams(view.getLayoutParams());
    }
}
