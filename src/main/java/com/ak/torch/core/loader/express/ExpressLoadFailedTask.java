package com.ak.torch.core.loader.express;

/**
 * Tells the express loader's listener that the load failed.
 */
final class ExpressLoadFailedTask implements Runnable {

    private final ExpressLoadCallback callback;
    private final int errorCode;
    private final String message;

    ExpressLoadFailedTask(ExpressLoadCallback callback, int errorCode, String message) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback.outer.listener != null) {
            callback.outer.listener.onAdLoadFailed(errorCode, message);
        }
    }
}
