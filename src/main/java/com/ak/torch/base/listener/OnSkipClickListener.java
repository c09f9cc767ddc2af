package com.ak.torch.base.listener;

/**
 * Host listener for the skip button of a video ad.
 */
public interface OnSkipClickListener {
    void onSkipClick();
}
