package com.ak.torch.videoplayer.core;

/**
 * Lays a bridged player and its video out: the player's size, the box the video is fitted in and
 * the media's aspect ratio.
 */
public interface VideoManager {
    void onDestroy();

    void setHeight(int width);

    void layoutVideo(int width, int height);

    void setAspectRatio(int mediaWidth, int mediaHeight);
}
