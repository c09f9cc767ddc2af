package com.ak.torch.plgdtapi.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plgdtapi.bean.GdtAdBean;

import java.util.List;

/**
 * Semi-native ads of the GDT ad API, handed on as ApiSemiNativeActAdapters that the host
 * binds to its views.
 */
public class GdtApiSemiNativeRequestAdapter extends ApiAdLoader implements AdLoader {
    private final Activity activity;
    private final TorchVideoOption videoOption;

    public GdtApiSemiNativeRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback, TorchVideoOption videoOption) {
        super(adRequest, callback, "https://gdt.example/gdtapi/ads", "semi", GdtAdBean.MAKER);
        this.activity = activity;
        this.videoOption = videoOption;
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return semiNativeOf(adRequest, nativeAds(beans), activity, videoOption);
    }
}
