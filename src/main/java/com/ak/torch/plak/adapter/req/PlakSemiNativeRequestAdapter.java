package com.ak.torch.plak.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.ApiAdLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;
import com.ak.torch.plak.bean.PlakAdBean;

import java.util.List;

/**
 * Semi-native ads of the SDK's own ad API, handed on as ApiSemiNativeActAdapters that the host
 * binds to its views.
 */
public class PlakSemiNativeRequestAdapter extends ApiAdLoader implements AdLoader {
    private final Activity activity;
    private final TorchVideoOption videoOption;

    public PlakSemiNativeRequestAdapter(Activity activity, AdRequest adRequest, AdLoadCallback callback, TorchVideoOption videoOption,
                                        int width, int height, String serverExt) {
        super(adRequest, callback, "https://ad.example/plak/ads", "semi", PlakAdBean.MAKER);
        this.activity = activity;
        this.videoOption = videoOption;
    }

    @Override
    protected Object wrap(List<AbstractAdBean> beans) {
        return semiNativeOf(adRequest, nativeAds(beans), activity, videoOption);
    }
}
