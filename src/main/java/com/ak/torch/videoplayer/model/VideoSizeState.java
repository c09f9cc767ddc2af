package com.ak.torch.videoplayer.model;

/**
 * Sizes of a bridged player: full screen or not, the player's in-page size and ratio, the media's
 * ratio and the size the video is laid out at.
 */
public final class VideoSizeState {
    private boolean fullScreen;
    private int width;
    private int height;
    private float videoRatio;
    private final float playerRatio = 16f / 9f;
    private int videoWidth;
    private int videoHeight;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public float getPlayerRatio() {
        return playerRatio;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
