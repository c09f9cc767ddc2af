package com.ak.torch.plgdtapi.adapter.req;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader2;
import com.ak.torch.plgdtapi.bean.GdtAdBean;

import java.util.List;

/**
 * One feed splash ad of the GDT ad API, handed on as a TorchNativeSplashAd.
 */
public class GdtApiFeedRequestAdapter extends ApiAdLoader implements AdLoader2 {

    public GdtApiFeedRequestAdapter(AdRequest adRequest, AdLoadCallback callback) {
        super(adRequest, callback, "https://gdt.example/gdtapi/ads", "splash", GdtAdBean.MAKER);
    }

    @Override
    protected int count() {
        return 1;
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return splashAd(beans);
    }
}
