package com.ak.torch.plak.adapter.req;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plak.bean.PlakAdBean;

import java.util.List;

/**
 * Native ads of the SDK's own ad API, handed on as TorchNativeAds.
 */
public class PlakNativeRequestAdapter extends ApiAdLoader implements AdLoader {

    public PlakNativeRequestAdapter(AdRequest adRequest, AdLoadCallback callback, int canvasWidth, int canvasHeight, String serverExt) {
        super(adRequest, callback, "https://ad.example/plak/ads", "native", PlakAdBean.MAKER);
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return nativeAds(beans);
    }
}
