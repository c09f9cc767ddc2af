/*
 * Forwards the result of one native ad request to its NativeAdLoader's listener, directly on the
 * thread that reports it. Each outcome is forwarded only while isActive() holds, and finish() is
 * called before the listener is reached.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AbstractLoadCallback;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

final class NativeLoadCallback extends AbstractLoadCallback<List<TorchNativeAd>> {

    /**
     * The loader's listener is read at result time; a destroyed loader has a null listener, so the
     * result is dropped.
     */
    private NativeAdLoader adLoader;

    NativeLoadCallback(NativeAdLoader adLoader, AdRequest request) {
        super(request);
        this.adLoader = adLoader;
    }

    @Override
    public final void onLoadFailed(int errorCode, String message) {
        if (isActive()) {
            // finish() runs before the listener call, so the callback is finished even if the
            // listener throws.
            finish();
            if (adLoader.listener != null) {
                adLoader.listener.onAdLoadFailed(errorCode, message);
            }
        }
    }

    @Override
    public final void onLoadSuccess(AdLoadCallback.AdSuccessResult<List<TorchNativeAd>> successResult) {
        if (isActive()) {
            finish();
            // As on the failure path, the listener may be null after destroy.
            if (adLoader.listener != null) {
                adLoader.listener.onAdLoadSuccess(successResult.data);
            }
        }
    }

}
