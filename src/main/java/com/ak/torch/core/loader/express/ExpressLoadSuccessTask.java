package com.ak.torch.core.loader.express;

import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

/**
 * Hands the loaded express ads to the express loader's listener.
 */
final class ExpressLoadSuccessTask implements Runnable {

    private final ExpressLoadCallback callback;
    private final AdLoadCallback.AdSuccessResult<List<TorchExpressAd>> result;

    ExpressLoadSuccessTask(ExpressLoadCallback callback, AdLoadCallback.AdSuccessResult<List<TorchExpressAd>> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback.outer.listener != null) {
            callback.outer.listener.onAdLoadSuccess(result.data);
        }
    }
}
