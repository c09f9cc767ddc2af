/*
 * Turns callbacks from the native player built in AppAd.getVideoView into AppAd.onVideoChanged
 * reports for that view, each with error code 0.
 */
package com.ak.torch.core.adapter;

import com.ak.torch.player.VideoPageListener;

/**
 * Maps native player events to report event codes: 81 start, 82 pause, 83 resume, 85 played to
 * the end and 84 stop.
 */
final class VideoEventAdapter implements VideoPageListener {
    private AppAd ad;

    VideoEventAdapter(final AppAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onProgress(final int cur) {
        ad.onVideoChanged(ad.videoView, 82, cur, 0);
    }

    @Override
    public final void onRenderStart(final int play, final int dur) {
        ad.onVideoChanged(ad.videoView, 81, play, 0);
    }

    @Override
    public final void onSeekComplete(final int resumed) {
        ad.onVideoChanged(ad.videoView, 83, resumed, 0);
    }

    @Override
    public final void onTimeUpdate(final int progress, final int duration) {
        // Progress is only stored, not reported; AppAd.releaseResources uses it to report the stop
        // position on close.
        ad.progress = progress;
    }

    @Override
    public final void onEnd(final int interrupt) {
        ad.onVideoChanged(ad.videoView, 85, interrupt, 0);
    }

    @Override
    public final void onCompletion(final int interrupt) {
        ad.onVideoChanged(ad.videoView, 84, interrupt, 0);
    }

    @Override
    public final void onPlayPaused(final int errCode) {
        // The callback's argument is passed on as the position.
        ad.onVideoChanged(ad.videoView, 84, errCode, 0);
    }
}
