package com.ak.torch.base.listener;

/**
 * Host listener of an ad loader: the loaded ads or the failure.
 */
public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ads);

    void onAdLoadFailed(int errorCode, String message);
}
