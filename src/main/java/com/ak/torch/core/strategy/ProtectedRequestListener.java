/*
 * Handles the answer to the protected space's solo request and drives the ParallelStrategyTask's
 * shared state directly. On failure it requests every space still in the task's list, with the
 * task as the callback. On success it compares the raw cpm with maxThreshold: a bid at or above
 * the threshold is reported at once and the task is cancelled. A lower bid is recorded through the
 * task's own onRequestSuccess, and then every other space is requested.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AdRequester;
import com.ak.torch.core.request2.AdRequestCallback;

import java.util.Iterator;

final class ProtectedRequestListener implements AdRequestCallback {
    /**
     * Keeps the original request arguments so that later requests to the other spaces use the same
     * inputs.
     */
    private ParallelStrategyTask parallelTask;
    private AdRequest adInfo;
    private Activity activity;
    private TorchVideoOption option;
    private TorchAdViewListener listener;
    private AdRequester requester;

    ProtectedRequestListener(ParallelStrategyTask parallelTask, AdRequester requester, AdRequest adInfo, Activity activity, TorchVideoOption option, TorchAdViewListener listener) {
        this.parallelTask = parallelTask;
        this.requester = requester;
        this.adInfo = adInfo;
        this.activity = activity;
        this.option = option;
        this.listener = listener;
    }

    @Override
    public void onRequestFailed(StrategyConfig.SpaceConfig space, AdRequest adInfo, int code, String msg) {
        AkLog.debug("StrategyParallelTask requestProtected onRequestFailed " + code + " " + msg + " ,request all spaces");
        if (!parallelTask.isCancelled())
            for (Iterator iterator = parallelTask.strategies.iterator(); iterator.hasNext(); ) {
                StrategyConfig.SpaceConfig spaceConfig = (StrategyConfig.SpaceConfig) iterator.next();
                requester.requestAd(spaceConfig, adInfo, parallelTask, activity, option, listener);
            }
    }

    @Override
    public void onRequestSuccess(StrategyConfig.SpaceConfig space, Object data, int cpm) {
        AkLog.debug("StrategyParallelTask requestProtected onRequestSuccess cpm: " + cpm + " ,maxThreshold: " + parallelTask.protectedSpace.maxThreshold);
        if (!parallelTask.isCancelled()) {
            // Example: a cpm of 300 against a maxThreshold of 250 wins immediately. The comparison
            // uses the cpm before any discount is applied.
            if (cpm >= parallelTask.protectedSpace.maxThreshold) {//ecpm竞价不小于平台阈值,直接竞价成功,不再竞价其他平台
                AkLog.debug("StrategyParallelTask call success protected max");
                parallelTask.callback.onRequestSuccess(space, new AbstractStrategy.AdResult(cpm, data), parallelTask.strategyIndex);
                parallelTask.cancel();
            } else {//保量平台竞价失败,使用其他平台代替
                AkLog.debug("StrategyParallelTask protected failed, request other spaces");
                // This counts, discounts and stores the bid like any other answer. With finish
                // sign 1, this call reports the bid and cancels the task, which empties
                // strategies, so the loop below is skipped.
                parallelTask.onRequestSuccess(space, data, cpm);
                if (parallelTask.strategies.size() != 0) {
                    for (Iterator iterator = parallelTask.strategies.iterator(); iterator.hasNext(); ) {
                        StrategyConfig.SpaceConfig spaceConfig = (StrategyConfig.SpaceConfig) iterator.next();
                        // A reference comparison skips the space that has already answered.
                        if (spaceConfig != space)
                            requester.requestAd(spaceConfig, adInfo, parallelTask, activity, option, listener);
                    }
                }
            }
        }
    }
}
