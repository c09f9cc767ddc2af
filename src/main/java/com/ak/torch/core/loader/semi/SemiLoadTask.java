package com.ak.torch.core.loader.semi;

/**
 * Starts the semi-native loader's current load off the calling thread.
 */
final class SemiLoadTask implements Runnable {

    private final SemiNativeAdLoader loader;

    SemiLoadTask(SemiNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.loader.load();
    }
}
