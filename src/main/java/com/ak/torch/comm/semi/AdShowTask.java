package com.ak.torch.comm.semi;

/**
 * Tells the ad's event listener, if it is still set, that the ad is shown.
 */
final class AdShowTask implements Runnable {

    private final ApiSemiNativeActAdapter adapter;

    AdShowTask(ApiSemiNativeActAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter.eventListener != null) {
            adapter.eventListener.onAdShow(adapter);
        }
    }
}
