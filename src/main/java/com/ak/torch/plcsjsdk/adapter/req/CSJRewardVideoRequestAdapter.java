package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.response.RewardResponse;
import com.ak.torch.core.loader.view.reward.BaseRewardLoader;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.request2.AdLoadCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * A reward video of the CSJ SDK for the code id: loaded once the SDK has cached it, and played by
 * the SDK; its events become the loader's notifications, the reward once the SDK verifies it.
 */
public class CSJRewardVideoRequestAdapter extends BaseRewardLoader implements RewardResponse, TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {
    private TTRewardVideoAd ad;
    private boolean cached;

    public CSJRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, AdLoadCallback<RewardAdData> callback) {
        super(adRequest, activity, callback);
    }

    @Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        AdSlot slot = new AdSlot.Builder().setCodeId(adInfo.getMediaInfo().getText()).setRewardName("reward").setRewardAmount(1).build();
        TTAdSdk.getAdManager().createAdNative(activityRef.get()).loadRewardVideoAd(slot, this);
    }

    @Override
    public boolean isReadyImpl() {
        return cached && !shown;
    }

    @Override
    public String getZjs() {
        return String.valueOf(adInfo.getListener().zjsFlag);
    }

    /**
     * Lets the SDK play the loaded video over activity.
     */
    public void show(Activity activity) {
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void onError(int code, String message) {
        reportError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        this.ad = ad;
        ad.setRewardAdInteractionListener(this);
        bindResponse(this);
    }

    @Override
    public void onRewardVideoCached() {
        cached = true;
        notifyLoaded();
    }

    @Override
    public void onAdShow() {
        markShown();
        notifyVideoPlayed();
    }

    @Override
    public void onAdVideoBarClick() {
        onAdClicked();
    }

    @Override
    public void onAdClose() {
        markClosed();
    }

    @Override
    public void onVideoComplete() {
        notifyVideoCompleted();
    }

    @Override
    public void onVideoError() {
        reportError(30090002, "video error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        if (rewardVerify) {
            markRewarded();
        }
    }

    @Override
    public void onSkippedVideo() {
    }
}
