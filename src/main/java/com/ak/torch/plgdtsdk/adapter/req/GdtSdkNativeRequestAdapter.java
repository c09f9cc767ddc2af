package com.ak.torch.plgdtsdk.adapter.req;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.SdkAdInfo;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plgdtsdk.adapter.GdtSdkAdAdapter;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads of the GDT SDK for the platform space (app id and position id), as many as the space
 * asks for, handed on as TorchNativeAds; the SDK's "no ad" as the load's failure.
 */
public class GdtSdkNativeRequestAdapter implements AdLoader, NativeAD.NativeAdListener {
    protected final AdRequest adRequest;
    protected final AdLoadCallback callback;

    public GdtSdkNativeRequestAdapter(AdRequest adRequest, AdLoadCallback callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public void request() {
        int count = adRequest.getAdCount() > 0 ? adRequest.getAdCount() : adRequest.getMediaInfo().getHeight();
        new NativeAD(AppContext.getContext(), adRequest.getMediaInfo().getUrl(), adRequest.getMediaInfo().getText(), this).loadAD(count);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> ads) {
        List<TorchNativeAd> result = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            NativeADDataRef ad = ads.get(i);
            result.add(new TorchNativeAd(new GdtSdkAdAdapter(adRequest.getListener(),
                    SdkAdInfo.build(adRequest, i, ad.getTitle(), ad.getDesc(), ad.getImgUrl(), ad.getIconUrl()), ad)));
        }
        callback.onRequestSuccess(new AdLoadCallback.AdSuccessResult(wrap(result)));
    }

    /**
     * The ad objects handed to the load callback.
     */
    protected Object wrap(List<TorchNativeAd> ads) {
        return ads;
    }

    @Override
    public void onNoAD(AdError error) {
        callback.onRequestFailed(error.getErrorCode(), error.getErrorMsg());
    }
}
