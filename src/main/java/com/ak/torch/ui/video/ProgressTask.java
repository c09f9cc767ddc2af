package com.ak.torch.ui.video;

import com.ak.torch.player.PlayerView;

/**
 * Moves the time labels and the seek bar to the position played.
 */
final class ProgressTask implements Runnable {
    private VideoControlView view;
    private int position;

    ProgressTask(VideoControlView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerView presenter = view.getPresenter();
        int duration = presenter != null ? presenter.getDuration() : 0;
        if (duration > 0) {
            view.totalTimeText.setText(VideoControlView.formatTime(duration));
            view.progressBar.setMax(duration);
        }
        view.currentTimeText.setText(VideoControlView.formatTime(position));
        view.progressBar.setProgress(position);
    }
}
