package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.StrategyConfig.SpaceConfig;

import java.util.Comparator;

/**
 * Orders spaces by their configured cpm (zjs times discount), highest first.
 */
final class PriorityComparator implements Comparator<SpaceConfig> {

    @Override
    public int compare(SpaceConfig first, SpaceConfig second) {
        return Double.compare(second.zjsFlag * second.discount, first.zjsFlag * first.discount);
    }
}
