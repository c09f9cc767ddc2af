package com.ak.torch.plak.adapter.req;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader2;
import com.ak.torch.plak.bean.PlakAdBean;

import java.util.List;

/**
 * Feed ads of the SDK's own ad API: type 0 asks for one splash ad (a TorchNativeSplashAd), any
 * other type for a list of TorchNativeAds.
 */
public class PlakFeedRequestAdapter extends ApiAdLoader implements AdLoader2 {
    private final int type;

    public PlakFeedRequestAdapter(AdRequest adRequest, int type, AdLoadCallback callback, int canvasWidth, int canvasHeight, String serverExt) {
        super(adRequest, callback, "https://ad.example/plak/ads", type == 0 ? "splash" : "feed", PlakAdBean.MAKER);
        this.type = type;
    }

    @Override
    protected int count() {
        return type == 0 ? 1 : super.count();
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return type == 0 ? splashAd(beans) : nativeAds(beans);
    }
}
