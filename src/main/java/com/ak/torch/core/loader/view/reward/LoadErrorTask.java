package com.ak.torch.core.loader.view.reward;

/**
 * Hands a load failure to the loader's callback.
 */
final class LoadErrorTask implements Runnable {

    private final BaseRewardLoader loader;
    private final int errorCode;
    private final String message;

    LoadErrorTask(BaseRewardLoader loader, int errorCode, String message) {
        this.loader = loader;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        loader.loadCallback.onRequestFailed(errorCode, message);
    }
}
