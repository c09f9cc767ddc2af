package com.ak.torch.plak.adapter.req;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plak.bean.PlakAdBean;

import java.util.List;

/**
 * One splash ad of the SDK's own ad API, handed on as a TorchNativeSplashAd that the host renders
 * in its TorchRenderSplashAdRootView.
 */
public class PlakRenderSplashRequestAdapter extends ApiAdLoader implements AdLoader {

    public PlakRenderSplashRequestAdapter(AdRequest adRequest, AdLoadCallback callback, int canvasWidth, int canvasHeight, String serverExt) {
        super(adRequest, callback, "https://ad.example/plak/ads", "splash", PlakAdBean.MAKER);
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
