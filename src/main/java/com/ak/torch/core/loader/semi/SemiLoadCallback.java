/*
 * Turns the outcome of a semi-native ad request into loader notifications. A failure goes through
 * SemiNativeAdLoader.notifyFailure, and a success is posted to the main thread as a
 * SemiLoadSuccessTask carrying the ad list. The activity and video option given to the constructor
 * are passed on to the base callback.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AbstractLoadCallback;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

final class SemiLoadCallback extends AbstractLoadCallback<List<TorchSemiNativeAd>> {

    private SemiNativeAdLoader outer;

    SemiLoadCallback(SemiNativeAdLoader loader, AdRequest request, Activity activity, TorchVideoOption videoOption) {
        super(request, activity, videoOption);
        this.outer = loader;
    }

    @Override
    public final void onLoadFailed(int errorCode, String message) {
        // No listener check here; notifyFailure posts the task unconditionally.
        outer.notifyFailure(errorCode, message);
    }

    @Override
    public final void onLoadSuccess(AdLoadCallback.AdSuccessResult<List<TorchSemiNativeAd>> successResult) {
        TaskDispatcher.postToMain(new SemiLoadSuccessTask(outer, successResult.data));
    }
}
