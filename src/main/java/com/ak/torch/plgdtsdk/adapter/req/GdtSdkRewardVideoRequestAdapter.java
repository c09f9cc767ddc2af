package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.response.RewardResponse;
import com.ak.torch.core.loader.view.reward.BaseRewardLoader;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.request2.AdLoadCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

/**
 * A reward video of the GDT SDK for the platform space: loaded once the SDK has cached it, and
 * played by the SDK; its events become the loader's notifications.
 */
public class GdtSdkRewardVideoRequestAdapter extends BaseRewardLoader implements RewardResponse, RewardVideoAD.RewardVideoADListener {
    private RewardVideoAD ad;

    public GdtSdkRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, AdLoadCallback<RewardAdData> callback) {
        super(adRequest, activity, callback);
    }

    @Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        ad = new RewardVideoAD(activityRef.get(), adInfo.getMediaInfo().getUrl(), adInfo.getMediaInfo().getText(), this);
        ad.loadAD();
    }

    @Override
    public boolean isReadyImpl() {
        return ad != null && ad.isLoaded() && !shown;
    }

    @Override
    public String getZjs() {
        return String.valueOf(adInfo.getListener().zjsFlag);
    }

    /**
     * Lets the SDK play the loaded video.
     */
    public void show(Activity activity) {
        ad.showAD();
    }

    @Override
    public void onADLoad() {
        bindResponse(this);
    }

    @Override
    public void onVideoCached() {
        notifyLoaded();
    }

    @Override
    public void onADShow() {
        markShown();
        notifyVideoPlayed();
    }

    @Override
    public void onADClick() {
        onAdClicked();
    }

    @Override
    public void onVideoComplete() {
        notifyVideoCompleted();
    }

    @Override
    public void onReward() {
        markRewarded();
    }

    @Override
    public void onADClose() {
        markClosed();
    }

    @Override
    public void onError(AdError error) {
        reportError(error.getErrorCode(), error.getErrorMsg());
    }
}
