package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.response.RewardResponse;

/**
 * The loaded reward ad handed to the host: the platform's reward answer, the host's reward
 * listener, and, while no listener is set, what happened to it (status 1 rewarded, 2 error with
 * its message).
 */
public final class RewardAdData {

    public final RewardResponse ad;
    private TorchAdRewardListener listener;
    private int status = 0;
    private String message;

    public RewardAdData(RewardResponse ad) {
        this.ad = ad;
    }

    public final TorchAdRewardListener getListener() {
        return listener;
    }

    public final void setListener(TorchAdRewardListener listener) {
        this.listener = listener;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
