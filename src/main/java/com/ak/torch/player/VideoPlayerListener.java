package com.ak.torch.player;

/**
 * Events of a videoplayer.view.VideoPlayerView, with positions in milliseconds.
 */
public interface VideoPlayerListener {
    void onVideoError(String message, int position);

    void onVideoLoaded(int width, int height, int duration);

    void onVideoPause(int position);

    void onVideoComplete(int position);

    void onVideoResume(int position);

    void onVideoClose(int position);

    void onVideoStart(int position);

    void onVideoClick(int position);

    void onVideoExpose(int width, int height);

    void onSoundChanged(boolean soundOn);

    void onVideoProgress(int position, int duration);

    void onBufferingUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    void onPlayerReady();
}
