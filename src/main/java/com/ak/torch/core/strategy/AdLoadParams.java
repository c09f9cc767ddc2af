package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;

/**
 * The result of one strategy task (one position of the strategy).
 */
public interface AdLoadParams {

    void onRequestSuccess(SpaceConfig space, AbstractStrategy.AdResult result, int position);

    void onRequestFailed(SpaceConfig space, String errorMsg, int position);
}
