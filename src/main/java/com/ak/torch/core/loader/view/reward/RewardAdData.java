package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.response.RewardResponse;

/**
 * The loaded reward ad handed to the host: the platform's answer and the platform loader that
 * shows it. The host sets its reward listener and shows the ad; while no listener is set, what
 * happened to the ad is kept as a status (1 rewarded, 2 error, with its message).
 */
public final class RewardAdData {

    public final RewardResponse response;
    /**
     * The platform's reward loader that answered; set when it binds this answer.
     */
    public BaseRewardLoader ad;
    private int status = 0;
    private String message;

    public RewardAdData(RewardResponse response) {
        this.response = response;
    }

    public final TorchAdRewardListener getListener() {
        return ad == null ? null : ad.rewardListener;
    }

    public final void setListener(TorchAdRewardListener listener) {
        if (ad != null) {
            ad.rewardListener = listener;
        }
    }

    public final boolean isReady() {
        return ad != null && !ad.checkError() && ad.isReadyImpl();
    }

    /**
     * Shows the reward video over the given activity.
     */
    public final void show(Activity activity) {
        if (ad != null) {
            ad.show(activity);
        }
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
