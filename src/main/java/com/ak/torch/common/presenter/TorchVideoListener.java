package com.ak.torch.common.presenter;

/**
 * Host listener of an ad's video.
 */
public interface TorchVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoStart(T ad);

    void onVideoPaused(T ad);

    void onVideoContinue(T ad);

    void onVideoCompleted(T ad);
}
