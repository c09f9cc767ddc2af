package com.ak.torch.core.request;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.net.RequestListener;
import com.ak.torch.base.response.RewardResponse;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.loader.view.reward.BaseRewardLoader;
import com.ak.torch.core.loader.view.reward.RewardAdData;
import com.ak.torch.core.loader.view.reward.RewardCallback;
import com.ak.torch.core.loader.view.reward.RewardVideoActivity;
import com.ak.torch.core.request2.AdLoadCallback;

import java.util.List;

/**
 * Base of the reward video adapters of the ad APIs: request() asks for one reward ad; once it is
 * there the load succeeds, and show plays it on the reward video page (TorchActivity, type 2),
 * whose events become the loader's show, click, video, reward and close notifications.
 */
public abstract class ApiRewardLoader extends BaseRewardLoader implements RewardResponse, RequestListener, RewardCallback {
    private final String url;
    private final ApiAdRequest.BeanMaker maker;
    private AbstractAdBean bean;

    protected ApiRewardLoader(AdRequest adRequest, Activity activity, AdLoadCallback<RewardAdData> callback, String url, ApiAdRequest.BeanMaker maker) {
        super(adRequest, activity, callback);
        this.url = url;
        this.maker = maker;
    }

    @Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        new RequestDispatcher(new ApiAdRequest(adInfo, url, "reward", 1, maker), this).execute();
    }

    @Override
    public boolean isReadyImpl() {
        return bean != null && !shown && !checkError();
    }

    @Override
    public String getZjs() {
        return String.valueOf(bean.getData().getTemplateType());
    }

    /**
     * Plays the loaded ad on the reward video page over activity.
     */
    public void show(Activity activity) {
        RewardVideoActivity.rewardCallback = this;
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ak.torch.shell.landingpage.TorchActivity");
        intent.putExtra("type", 2);
        intent.putExtra("content", bean.getInfo().getMaterialJson(false).toString());
        intent.putExtra("o", activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 0 : 1);
        activity.startActivity(intent);
    }

    @Override
    public void onPayload(Object payload) {
    }

    @Override
    public void onSuccess(List ads) {
        bean = (AbstractAdBean) ads.get(0);
        BeanFileCache.saveToFile(bean);
        bindResponse(this);
        notifyLoaded();
    }

    @Override
    public void onError(int code, String message) {
        reportError(code, message);
    }

    @Override
    public void onVideoEvent(View view, int event, int position) {
        switch (event) {
            case 10:
                markShown();
                break;
            case 21:
                onAdClicked();
                break;
            case 81:
                notifyVideoPlayed();
                break;
            case 85:
                notifyVideoCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeUpdate(int remaining) {
    }

    @Override
    public void onReward() {
        markRewarded();
    }

    @Override
    public void onClose() {
        markClosed();
    }
}
