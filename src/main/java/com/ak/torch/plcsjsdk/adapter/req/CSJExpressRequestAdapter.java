package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Express ads of the CSJ SDK: its feed ads as semi-native ads, handed on as TorchExpressAds that
 * render themselves.
 */
public class CSJExpressRequestAdapter extends CSJSemiNativeRequestAdapter {
    private final Activity activity;

    public CSJExpressRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback) {
        super(activity, adRequest, callback, new TorchVideoOption.Builder().build());
        this.activity = activity;
    }

    @Override
    protected Object wrap(List<TorchNativeAd> ads) {
        List<TorchExpressAd> result = new ArrayList<>();
        for (Object ad : (List) super.wrap(ads)) {
            result.add(new TorchExpressAd(activity, (TorchSemiNativeAd) ad));
        }
        return result;
    }
}
