/*
 * Receives the outcome of a splash ad load, which AdRequester starts for slot 5. It keeps the
 * placement, the per-call AdRequest and the caller's callback. After a debug log with the space
 * id, it passes failures to AdRequester.reportFailure and successes to
 * AdRequester.handleRequestSuccess.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;
import com.ak.torch.core.ad.TorchNativeSplashAd;

final class SplashRequestListener implements AdLoadCallback<TorchNativeSplashAd> {

    private AdRequestCallback callback;
    private AdRequest adBean;
    private SpaceConfig placement;

    SplashRequestListener(AdRequester requester, SpaceConfig spaceConfig, AdRequest adRequest, AdRequestCallback callback) {
        this.placement = spaceConfig;
        this.adBean = adRequest;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        AkLog.debug("TorchAdRequester onRequestPlFailed splash spaceId: " + placement.plSpaceId + "  code:" + errorCode + " " + errorMsg);
        AdRequester.reportFailure(placement, errorCode, errorMsg, adBean, callback);
    }

    /**
     * The single splash ad is not filtered for dislikes, and its AdInfo template type supplies the
     * cpm value.
     */
    @Override
    public void onRequestSuccess(AdSuccessResult<TorchNativeSplashAd> adSuccessResult) {
        AkLog.debug("TorchAdRequester onRequestSuccess splash spaceId: " + placement.plSpaceId);
        AdRequester.handleRequestSuccess(placement, adSuccessResult, adBean, callback);
    }
}
