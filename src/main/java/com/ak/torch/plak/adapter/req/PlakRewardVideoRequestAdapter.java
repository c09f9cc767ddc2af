package com.ak.torch.plak.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.request.ApiRewardLoader;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.plak.bean.PlakAdBean;

/**
 * A reward video of the SDK's own ad API, played on the SDK's reward video page.
 */
public class PlakRewardVideoRequestAdapter extends ApiRewardLoader {

    public PlakRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, AdLoadCallback<RewardAdData> callback,
                                         int canvasWidth, int canvasHeight, String serverExt) {
        super(adRequest, activity, callback, "https://ad.example/plak/ads", PlakAdBean.MAKER);
    }
}
