package com.ak.torch.player;

/**
 * Events of a TorchPlayer. The int arguments follow TorchPlayer: onSeekComplete(position) on each
 * start (0 for a fresh start), onRenderStart(urlMd5, duration) with it, onEnd(urlMd5) on a resume,
 * onDownloadUpdate(urlMd5) on a pause, onPrepareFailed(urlMd5) on a stop, onSeekStart(urlMd5) when
 * the video plays to its end, and onProgress(position) with onPlayerInfo(position, duration) while
 * it plays.
 */
public interface PlayerCallback {
    void onProgress(int progress);

    void onRenderStart(int width, int height);

    void onEnd(int urlMd5);

    void onPrepareFailed(int urlMd5);

    void onDownloadUpdate(int urlMd5);

    void onError(String error, int urlMd5);

    void onPlayerInfo(int what, int extra);

    void onSeekStart(int urlMd5);

    void onSeekComplete(int position);

    void onBufferingChanged(boolean buffering);

    void onVideoPrepared();

    void onVideoSizeChanged(int width, int height);

    void onBufferUpdate(int percent, int width, int height);

    void onSubtitle(int position);
}
