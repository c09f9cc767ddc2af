package com.ak.torch.plgdtapi.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.request.ApiRewardLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.plgdtapi.bean.GdtAdBean;

/**
 * A reward video of the GDT ad API, played on the SDK's reward video page.
 */
public class GdtApiRewardVideoRequestAdapter extends ApiRewardLoader {

    public GdtApiRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, AdLoadCallback<RewardAdData> callback) {
        super(adRequest, activity, callback, "https://gdt.example/gdtapi/ads", GdtAdBean.MAKER);
    }
}
