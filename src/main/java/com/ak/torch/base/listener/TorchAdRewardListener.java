package com.ak.torch.base.listener;

/**
 * Host listener of a reward video ad.
 */
public interface TorchAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onReward();

    void onAdClose();
}
