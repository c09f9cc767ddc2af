/*
 * Receives the outcome of a native ad load, which AdRequester starts for slot 4. It keeps the
 * placement, the per-call AdRequest and the caller's callback. After a debug log with the space
 * id, it forwards failures to AdRequester.reportFailure and successes to
 * AdRequester.handleRequestSuccess.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.List;

final class NativeRequestListener implements AdLoadCallback<List<TorchNativeAd>> {

    private AdRequestCallback callback;
    private AdRequest adBean;
    private SpaceConfig placement;

    NativeRequestListener(AdRequester requester, SpaceConfig spaceConfig, AdRequest adRequest, AdRequestCallback callback) {
        this.placement = spaceConfig;
        this.adBean = adRequest;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        AkLog.debug("TorchAdRequester onRequestPlFailed native spaceId: " + placement.plSpaceId + "  code:" + errorCode + " " + errorMsg);
        AdRequester.reportFailure(placement, errorCode, errorMsg, adBean, callback);
    }

    /**
     * Disliked native ads are removed there; if none remain, the caller receives failure code
     * 11040005 instead of success.
     */
    @Override
    public void onRequestSuccess(AdSuccessResult<List<TorchNativeAd>> adSuccessResult) {
        AkLog.debug("TorchAdRequester onRequestSuccess native spaceId: " + placement.plSpaceId);
        AdRequester.handleRequestSuccess(placement, adSuccessResult, adBean, callback);
    }
}
