package com.ak.torch.core.loader.nati;

import com.ak.base.schedule.PeriodicTask;

/**
 * Runs one space's load of a multi-space load on the scheduler, with the load's priority value.
 */
final class NativeLoadTask extends PeriodicTask {

    private final TorchNativeAdLoader loader;
    private final int priority;

    NativeLoadTask(TorchNativeAdLoader loader, int priority) {
        this.loader = loader;
        this.priority = priority;
    }

    @Override
    protected void execute() {
        loader.loadAds(priority);
    }
}
