package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

/**
 * Express ads of the CSJ SDK: its feed ads as semi-native ads, handed on as TorchExpressAds that
 * render themselves.
 */
public class CSJExpressRequestAdapter extends CSJSemiNativeRequestAdapter {
    public CSJExpressRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback) {
        super(activity, adRequest, callback, new TorchVideoOption.Builder().build());
    }

    @Override
    protected Object wrap(List<TorchNativeAd> ads) {
        return ApiAdLoader.expressOf(adRequest, ads, activity);
    }
}
