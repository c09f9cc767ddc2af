package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

/**
 * Semi-native ads of the CSJ SDK: its feed ads, handed on as ApiSemiNativeActAdapters that the
 * host binds to its views.
 */
public class CSJSemiNativeRequestAdapter extends CSJNativeRequestAdapter {
    protected final Activity activity;
    private final TorchVideoOption videoOption;

    public CSJSemiNativeRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback, TorchVideoOption videoOption) {
        super(adRequest, callback);
        this.activity = activity;
        this.videoOption = videoOption;
    }

    @Override
    protected Object wrap(List<TorchNativeAd> ads) {
        return ApiAdLoader.semiNativeOf(adRequest, ads, activity, videoOption);
    }
}
