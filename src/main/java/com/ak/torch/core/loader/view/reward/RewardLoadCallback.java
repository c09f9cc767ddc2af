/*
 * Bridges a generic load callback to a RewardLoader. Failures go to the loader's reportError with
 * their code and message, and successes pass only the result's data to handleLoadSuccess.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AbstractLoadCallback;
import com.ak.torch.core.request2.AdLoadCallback;

final class RewardLoadCallback extends AbstractLoadCallback<RewardAdData> {
    private RewardLoader loader;

    RewardLoadCallback(RewardLoader loader, AdRequest adRequest, Activity activity) {
        super(adRequest, activity);
        this.loader = loader;
    }

    @Override
    public final void onLoadFailed(int errorCode, String errorMessage) {
        loader.reportError(errorCode, errorMessage);
    }

    @Override
    public final void onLoadSuccess(AdLoadCallback.AdSuccessResult<RewardAdData> result) {
        loader.handleLoadSuccess(result.data);
    }
}
