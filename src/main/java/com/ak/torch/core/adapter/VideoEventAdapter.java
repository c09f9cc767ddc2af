package com.ak.torch.core.adapter;

import com.ak.torch.base.listener.OnVideoCallback;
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
        changed(82, cur);
    }

    @Override
    public final void onRenderStart(final int play, final int dur) {
        changed(81, play);
    }

    @Override
    public final void onSeekComplete(final int resumed) {
        changed(83, resumed);
    }

    @Override
    public final void onTimeUpdate(final int progress, final int duration) {
        // Only records progress, which is later used as the position of the stop event sent when
        // resources are released.
        ad.progress = progress;
    }

    @Override
    public final void onEnd(final int interrupt) {
        changed(85, interrupt);
    }

    @Override
    public final void onCompletion(final int interrupt) {
        changed(84, interrupt);
    }

    @Override
    public final void onPlayPaused(final int errCode) {
        // Errors are reported as a stop, with the error code passed as the position and 0 as the
        // error.
        changed(84, errCode);
    }

    /**
     * Reports the event and hands it to the host's video callback, if one is set.
     */
    private void changed(int event, int position) {
        ad.onVideoChanged(ad.videoView, event, position, 0);
        OnVideoCallback callback = ad.videoCallback;
        if (callback == null) {
            return;
        }
        switch (event) {
            case 81:
                callback.onVideoPlayed();
                break;
            case 82:
                callback.onVideoPaused(position);
                break;
            case 83:
                callback.onVideoContinue(position);
                break;
            case 84:
                callback.onVideoStopped(position);
                break;
            case 85:
                callback.onVideoCompleted();
                break;
            default:
                break;
        }
    }
}
