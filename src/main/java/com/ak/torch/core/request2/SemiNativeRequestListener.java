/*
 * Receives the outcome of a semi-native ad load, which AdRequester starts for slot 11. It keeps
 * the placement, the per-call AdRequest and the caller's callback. After a debug log with the
 * space id, it routes failures to AdRequester.reportFailure and successes to
 * AdRequester.handleRequestSuccess.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;
import com.ak.torch.core.ad.TorchSemiNativeAd;

import java.util.List;

final class SemiNativeRequestListener implements AdLoadCallback<List<TorchSemiNativeAd>> {

    private AdRequestCallback callback;
    private AdRequest adBean;
    private SpaceConfig placement;

    SemiNativeRequestListener(AdRequester requester, SpaceConfig spaceConfig, AdRequest adBean, AdRequestCallback callback) {
        this.placement = spaceConfig;
        this.adBean = adBean;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        AkLog.debug("TorchAdRequester onRequestFailed semi spaceId: " + placement.plSpaceId + "  code:" + errorCode + "   msg:" + errorMsg);
        AdRequester.reportFailure(placement, errorCode, errorMsg, adBean, callback);
    }

    /**
     * Each semi-native ad is checked against dislikes there, and an all-disliked list is reported
     * as failure 11040005.
     */
    @Override
    public void onRequestSuccess(AdSuccessResult<List<TorchSemiNativeAd>> adSuccessResult) {
        AkLog.debug("TorchAdRequester onRequestSuccess semi spaceId: " + placement.plSpaceId);
        AdRequester.handleRequestSuccess(placement, adSuccessResult, adBean, callback);
    }
}
