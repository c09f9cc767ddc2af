package com.ak.torch.base.listener;

/**
 * Host listener of a splash ad view.
 */
public interface TorchAdViewListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
