package com.ak.torch.ui.video;

/**
 * Prepared media: shows the loading state until playback starts.
 */
final class VideoPreparedTask implements Runnable {
    private VideoControlView view;

    VideoPreparedTask(VideoControlView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoControlView.showLoadingState(view);
    }
}
