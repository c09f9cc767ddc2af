package com.ak.torch.player;

/**
 * Page-level video events of a PlayerView, with their report codes: onRenderStart start (81),
 * onProgress pause (82), onSeekComplete resume (83), onCompletion stop (84), onEnd played to the
 * end (85), onTimeUpdate(position, duration) while playing and onPlayPaused on an error.
 */
public interface VideoPageListener {
    void onRenderStart(int urlMd5, int duration);

    void onProgress(int position);

    void onSeekComplete(int position);

    void onCompletion(int position);

    void onEnd(int position);

    void onTimeUpdate(int position, int duration);

    void onPlayPaused(int code);
}
