package com.ak.torch.core.request2;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;

/**
 * Result of one space's request as the strategy tasks see it: the space, and the data with its cpm
 * or the error.
 */
public interface AdRequestCallback<T> {

    void onRequestFailed(SpaceConfig space, AdRequest adRequest, int errorCode, String errorMsg);

    void onRequestSuccess(SpaceConfig space, T data, int cpm);
}
