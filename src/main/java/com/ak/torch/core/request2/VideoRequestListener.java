/*
 * Receives the outcome of a reward video load, which AdRequester starts for slot 3. It keeps the
 * placement, the per-call AdRequest and the caller's callback. After a debug log with the space
 * id, it sends failures to AdRequester.reportFailure and successes to
 * AdRequester.handleRequestSuccess.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;
import com.ak.torch.core.loader.view.reward.RewardAdData;

final class VideoRequestListener implements AdLoadCallback<RewardAdData> {

    private AdRequestCallback callback;
    private AdRequest adBean;
    private SpaceConfig placement;

    VideoRequestListener(AdRequester requester, SpaceConfig spaceConfig, AdRequest adRequest, AdRequestCallback callback) {
        this.placement = spaceConfig;
        this.adBean = adRequest;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        AkLog.debug("TorchAdRequester onRequestFailed video spaceId: " + placement.plSpaceId + "  code:" + errorCode + " " + errorMsg);
        AdRequester.reportFailure(placement, errorCode, errorMsg, adBean, callback);
    }

    /**
     * There the cpm value is read from the RewardAdData's ad through getZjs, and no dislike
     * filtering applies.
     */
    @Override
    public void onRequestSuccess(AdSuccessResult<RewardAdData> adSuccessResult) {
        AkLog.debug("TorchAdRequester onRequestSuccess video spaceId: " + placement.plSpaceId);
        AdRequester.handleRequestSuccess(placement, adSuccessResult, adBean, callback);
    }
}
