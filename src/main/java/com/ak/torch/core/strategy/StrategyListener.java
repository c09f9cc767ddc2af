package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.strategy.StrategyRequester;

/**
 * Hands the space's strategy (or none) with its result code and request time to the
 * DistributionStrategy, which then starts its tasks.
 */
final class StrategyListener implements StrategyRequester.RequestCallback {

    private final DistributionStrategy<?> strategy;

    StrategyListener(DistributionStrategy<?> strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onStrategyResult(StrategyConfig config, int errorCode, long requestTime) {
        synchronized (strategy) {
            strategy.strategyData = config;
            strategy.requestId = errorCode;
            strategy.startTime = requestTime;
            strategy.handleStrategy();
        }
    }
}
