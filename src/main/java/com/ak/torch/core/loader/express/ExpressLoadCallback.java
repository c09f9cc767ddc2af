/*
 * Receives the outcome of one express ad request. When the loader still has a listener, it posts a
 * success or failure task to the main thread instead of calling the listener on the reporting
 * thread.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request2.AbstractLoadCallback;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

final class ExpressLoadCallback extends AbstractLoadCallback<List<TorchExpressAd>> {

    /**
     * The loader's listener is read when the result arrives, not when the request is made.
     */
    final ExpressAdLoader outer;

    ExpressLoadCallback(ExpressAdLoader loader, AdRequest request, Activity activity) {
        super(request, activity);
        outer = loader;

    }

    @Override
    public final void onLoadFailed(int errorCode, String message) {
        if (outer.listener != null) {
            TaskDispatcher.postToMain(new ExpressLoadFailedTask(this, errorCode, message));
        }
    }

    @Override
    public final void onLoadSuccess(AdLoadCallback.AdSuccessResult<List<TorchExpressAd>> successResult) {
        if (outer.listener != null) {
            TaskDispatcher.postToMain(new ExpressLoadSuccessTask(this, successResult));
        }
    }
}
