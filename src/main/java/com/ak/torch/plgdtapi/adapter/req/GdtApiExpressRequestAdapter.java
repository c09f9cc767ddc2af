package com.ak.torch.plgdtapi.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plgdtapi.bean.GdtAdBean;

import java.util.List;

/**
 * Express ads of the GDT ad API, handed on as TorchExpressAds that render themselves.
 */
public class GdtApiExpressRequestAdapter extends ApiAdLoader implements AdLoader {
    private final Activity activity;

    public GdtApiExpressRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback) {
        super(adRequest, callback, "https://gdt.example/gdtapi/ads", "express", GdtAdBean.MAKER);
        this.activity = activity;
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return expressOf(adRequest, nativeAds(beans), activity);
    }
}
