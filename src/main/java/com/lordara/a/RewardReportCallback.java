/*
 * Handles the server's answer to the reward report sent from RewardAdCallback.onReward. Only a
 * successful HTTP response whose body has errCode 0 runs successAction, the RewardGrantRunnable
 * that forwards onReward. Other responses just log, and a network failure logs unless the call was
 * canceled. In every case reportDone is then set. If the user already closed the ad while the
 * close was held back, this callback calls onAdClose itself rather than posting it, as long as a
 * listener exists and the Activity is active.
 */
package com.lordara.a;

import ad.log.AdLog;
import ad.model.ApiResponse;
import ad.http.HttpCall;
import ad.http.HttpResponse;
import ad.http.ResponseCallback;
import ad.util.ActivityUtil;

import android.os.Looper;

class RewardReportCallback extends ResponseCallback<ApiResponse> {

    RewardAdCallback callback;
    Runnable successAction;

    RewardReportCallback(RewardAdCallback callback, Looper looper, Runnable successAction) {
        super(looper);
        this.callback = callback;
        this.successAction = successAction;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse<ApiResponse> response) {
        if (!response.isSuccessful()) {
            AdLog.e("adsdk", "report: code=" + response.code());
        } else if (response.body() == null) {
            AdLog.e("adsdk", "report: body=null");
        } else if (response.body().getErrCode() != 0) {
            AdLog.e("adsdk", "report: errCode=" + response.body().getErrCode() + " errMsg=" + response.body().getErrMsg());
        } else {
            successAction.run();
        }
        RewardAdCallback reward = callback;
        reward.reportDone = true;
        if (reward.closed && !reward.closeDispatched) {
            RewardAdCallback target = callback;
            if (target.listener != null && ActivityUtil.isActive(target.activity)) {
                callback.listener.onAdClose(callback.requestId);
            }
        }
    }

    @Override
    public void onFailure(HttpCall call, Throwable e) {
        if (!call.isCanceled()) {
            AdLog.e("adsdk", "report: " + e.getMessage());
        }
        RewardAdCallback reward = callback;
        reward.reportDone = true;
        if (reward.closed && !reward.closeDispatched) {
            RewardAdCallback target = callback;
            if (target.listener != null && ActivityUtil.isActive(target.activity)) {
                callback.listener.onAdClose(callback.requestId);
            }
        }
    }

}
