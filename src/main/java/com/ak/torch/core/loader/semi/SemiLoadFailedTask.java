package com.ak.torch.core.loader.semi;

/**
 * Tells the semi-native loader's listener that the load failed.
 */
final class SemiLoadFailedTask implements Runnable {

    private final SemiNativeAdLoader loader;
    private final int errorCode;
    private final String message;

    SemiLoadFailedTask(SemiNativeAdLoader loader, int errorCode, String message) {
        this.loader = loader;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(errorCode, message);
        }
    }
}
