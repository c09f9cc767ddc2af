/*
 * Receives the outcome of a render splash load, which AdRequester starts for slot 6 through an
 * AdLoader that it triggers itself. It keeps the placement, request and callback and forwards both
 * outcomes to AdRequester's shared handlers after logging. The callback type is raw, so the result
 * data is untyped here.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;

final class RenderSplashRequestListener implements AdLoadCallback {
    private AdRequestCallback callback;
    private AdRequest adBean;
    private SpaceConfig placement;

    RenderSplashRequestListener(AdRequester requester, SpaceConfig spaceConfig, AdRequest adRequest, AdRequestCallback callback) {
        this.placement = spaceConfig;
        this.adBean = adRequest;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        AkLog.debug("TorchAdRequester onRequestFailed renderSplash spaceId: " + placement.plSpaceId + "  code:" + errorCode + "   msg:" + errorMsg);
        AdRequester.reportFailure(placement, errorCode, errorMsg, adBean, callback);
    }

    /**
     * handleRequestSuccess processes the data only when it is a TorchNativeSplashAd; otherwise the
     * configured cpm is used.
     */
    @Override
    public void onRequestSuccess(AdSuccessResult adSuccessResult) {
        AkLog.debug("TorchAdRequester onRequestSuccess renderSplash spaceId: " + placement.plSpaceId);
        AdRequester.handleRequestSuccess(placement, adSuccessResult, adBean, callback);
    }
}
