package com.ak.torch.plgdtapi.adapter.req;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plgdtapi.bean.GdtAdBean;

import java.util.List;

/**
 * Native ads of the GDT ad API, handed on as TorchNativeAds.
 */
public class GdtApiNativeRequestAdapter extends ApiAdLoader implements AdLoader {

    public GdtApiNativeRequestAdapter(AdRequest adRequest, AdLoadCallback callback) {
        super(adRequest, callback, "https://gdt.example/gdtapi/ads", "native", GdtAdBean.MAKER);
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return nativeAds(beans);
    }
}
