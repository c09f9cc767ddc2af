package com.ak.torch.plak.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plak.bean.PlakAdBean;

import java.util.List;

/**
 * Express ads of the SDK's own ad API, handed on as TorchExpressAds that render themselves.
 */
public class PlakExpressRequestAdapter extends ApiAdLoader implements AdLoader {
    private final Activity activity;

    public PlakExpressRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback, int width, int height, String serverExt) {
        super(adRequest, callback, "https://ad.example/plak/ads", "express", PlakAdBean.MAKER);
        this.activity = activity;
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return expressOf(adRequest, nativeAds(beans), activity);
    }
}
