package com.ak.torch.common.presenter;

/**
 * Host listener of an ad's show and clicks.
 */
public interface TorchEventListener<T> {
    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdCreativeClick(T ad);
}
