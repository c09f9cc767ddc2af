package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

/**
 * Express ads of the GDT SDK: its native ads as semi-native ads, handed on as TorchExpressAds that
 * render themselves.
 */
public class GDTSdkExpressRequestAdapter extends GdtSdkSemiNativeRequestAdapter {
    public GDTSdkExpressRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback) {
        super(activity, adRequest, callback, new TorchVideoOption.Builder().build());
    }

    @Override
    protected Object wrap(List<TorchNativeAd> ads) {
        return ApiAdLoader.expressOf(adRequest, ads, activity);
    }
}
