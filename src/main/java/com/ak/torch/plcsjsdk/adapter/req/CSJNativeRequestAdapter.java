package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.SdkAdInfo;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plcsjsdk.adapter.CsjAdAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed ads of the CSJ SDK for the code id, as many as the space asks for, handed on as
 * TorchNativeAds; the SDK's error as the load's failure.
 */
public class CSJNativeRequestAdapter implements AdLoader, TTAdNative.FeedAdListener {
    protected final AdRequest adRequest;
    protected final AdLoadCallback callback;

    public CSJNativeRequestAdapter(AdRequest adRequest, AdLoadCallback callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public void request() {
        int count = adRequest.getAdCount() > 0 ? adRequest.getAdCount() : adRequest.getMediaInfo().getHeight();
        AdSlot slot = new AdSlot.Builder().setCodeId(adRequest.getMediaInfo().getText())
                .setImageAcceptedSize(690, 388).setAdCount(count).build();
        TTAdSdk.getAdManager().createAdNative(AppContext.getContext()).loadFeedAd(slot, this);
    }

    @Override
    public void onError(int code, String message) {
        callback.onRequestFailed(code, message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        List<TorchNativeAd> result = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            TTFeedAd ad = ads.get(i);
            String image = ad.getImageList().isEmpty() ? "" : ad.getImageList().get(0).getImageUrl();
            result.add(new TorchNativeAd(new CsjAdAdapter(adRequest.getListener(),
                    SdkAdInfo.build(adRequest, i, ad.getTitle(), ad.getDescription(), image, ""), ad)));
        }
        callback.onRequestSuccess(new AdLoadCallback.AdSuccessResult(wrap(result)));
    }

    /**
     * The ad objects handed to the load callback.
     */
    protected Object wrap(List<TorchNativeAd> ads) {
        return ads;
    }
}
