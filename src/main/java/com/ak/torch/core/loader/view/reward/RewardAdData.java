package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.response.RewardResponse;
import com.ak.torch.core.adapter.DefNativeAdAdapter;

/**
 * The loaded reward ad handed to the host: the platform's answer and the platform loader that
 * shows it. The host sets its reward listener and shows the ad; while no listener is set, what
 * happened to the ad is kept as a status (1 rewarded, 2 error, with its message).
 */
public final class RewardAdData {

    public final RewardResponse response;
    /**
     * The answered ad as the reports read it.
     */
    public final Ad ad = new Ad();
    /**
     * The platform's reward loader that answered; set when it binds this answer.
     */
    BaseRewardLoader loader;
    private int status = 0;
    private String message;

    public RewardAdData(RewardResponse response) {
        this.response = response;
    }

    public final TorchAdRewardListener getListener() {
        return loader == null ? null : loader.rewardListener;
    }

    public final void setListener(TorchAdRewardListener listener) {
        if (loader != null) {
            loader.rewardListener = listener;
        }
    }

    public final boolean isReady() {
        return loader != null && !loader.checkError() && loader.isReadyImpl();
    }

    /**
     * Shows the reward video over the given activity.
     */
    public final void show(Activity activity) {
        if (loader != null) {
            loader.show(activity);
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

    /**
     * The answer's price (its zjs read as a number, 0 when it is not one) and the adapter that
     * reports its events.
     */
    public final class Ad {

        public final int getZjs() {
            try {
                return Integer.parseInt(response.getZjs());
            } catch (Exception e) {
                return 0;
            }
        }

        public final DefNativeAdAdapter getAdapter() {
            return loader == null ? null : loader.getAdapter();
        }
    }
}
