package com.ak.torch.base.listener;

/**
 * Playback events of an ad's video; progress in ms.
 */
public interface OnVideoCallback {
    void onBufferReady(int progress);

    void onVideoPlayed();

    void onVideoPaused(int progress);

    void onVideoContinue(int progress);

    void onVideoStopped(int progress);

    void onVideoCompleted();
}
