/*
 * Base for reward-video loaders. It builds a request key and, when the subclass opts in, a
 * tracking bean and adapter. It holds the response as RewardAdData linked back to this loader. The
 * ready flag splits reporting: before notifyLoaded, results and errors go to loadCallback;
 * afterwards, errors, rewards, shows, clicks and closes go through tasks to the reward data's
 * listener. Calls made on the main thread hand the load callback to TaskDispatcher.execute; calls
 * from other threads invoke it directly.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.core.thread.TaskDispatcher;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.response.RewardResponse;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.adapter.DefNativeAdAdapter;
import com.ak.torch.core.cache.BeanParser;
import com.ak.torch.core.request2.AdLoadCallback;
import com.ak.torch.core.request2.AdLoader;

import java.lang.ref.WeakReference;

public abstract class BaseRewardLoader implements AdLoader {
    /**
     * A weak reference, so the loader does not keep the activity alive; clicks are tracked only
     * while the activity still exists.
     */
    protected WeakReference<Activity> activityRef;
    public TorchAdRewardListener rewardListener;
    public AdRequest adInfo;
    @Nullable
    protected DefNativeAdAdapter trackAdapter = null;
    protected String requestKey;
    protected boolean rewarded = false;
    protected boolean shown = false;
    protected RewardAdData rewardResult;
    public AdLoadCallback<RewardAdData> loadCallback;
    private boolean ready = false;
    /**
     * -9998 means no error; reportError stores a real code only after loading has succeeded.
     */
    private int errorCode = -9998;
    private AdInfo tkBean;

    public BaseRewardLoader(AdRequest adRequest, Activity activity, AdLoadCallback<RewardAdData> callback) {
        this.adInfo = adRequest;
        this.activityRef = new WeakReference<>(activity);
        this.loadCallback = callback;
        // Combines the placement id with the creation time; the key also becomes the tracking
        // bean's description.
        this.requestKey = BeanParser.buildKey(adRequest.getPlId(), String.valueOf(TimeUtils.currentTimeMillis()), -1);
        // Called from this constructor, so subclass implementations run before their own field
        // initializers and must not depend on them.
        if (buildDefNativeAdapter()) {
            // The tracking bean carries the request's extras and an empty material, and the
            // adapter reports to the request's listener.
            AdInfo tkBean = AdInfo.fromRequest(this.adInfo);
            tkBean.setDesc(requestKey);
            tkBean.setMaterial(new AdMaterial());
            tkBean.setExtras(this.adInfo.getExtraArray());
            this.tkBean = tkBean;
            this.trackAdapter = new DefNativeAdAdapter(adRequest.getListener(), this.tkBean, 0);
        }
    }

    /**
     * 检查 active ad 是否有错
     *
     * @return 是否有错
     */
    public boolean checkError() {
        return errorCode != -9998;
    }

    /**
     * Must run before notifyLoaded and any reward or error report, since those read rewardResult.
     * The response's trace id is copied to the tracking bean.
     */
    public final void bindResponse(RewardResponse firstAd) {
        this.rewardResult = new RewardAdData(firstAd);
        this.rewardResult.loader = this;
        if (trackAdapter != null) {
            trackAdapter.getTkBean().setTraceId(firstAd.getZjs());
        }
    }

    protected abstract boolean buildDefNativeAdapter();

    protected final void reportError(int errorCode, String msg) {
        // After loading, a listener on the reward data gets the error on the main thread. Without
        // a listener, status 2 and the message are stored on the data.
        if (ready) {
            this.errorCode = errorCode;
            if (rewardResult.getListener() != null) {
                TaskDispatcher.postToMain(new RewardErrorTask(this, msg));
            } else {
                rewardResult.setStatus(2);
                rewardResult.setMessage(msg);
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskDispatcher.execute(new LoadErrorTask(this, errorCode, msg));
            } else {
                loadCallback.onRequestFailed(errorCode, msg);
            }
        }
    }

    public final void notifyLoaded() {
        // Set first so any error from now on takes the post-load path in reportError.
        ready = true;
        AdLoadCallback.AdSuccessResult<RewardAdData> result = new AdLoadCallback.AdSuccessResult<>(rewardResult);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskDispatcher.execute(new LoadedNotifyTask(this, result));
        } else {
            loadCallback.onRequestSuccess(result);
        }
    }

    protected final void markRewarded() {
        rewarded = true;
        if (rewardResult.getListener() != null) {
            TaskDispatcher.postToMain(new RewardNotifyTask(this));
        } else {
            // Without a listener, the reward is recorded as status 1 on the data instead of being
            // dispatched.
            rewardResult.setStatus(1);
        }
    }

    protected final void markShown() {
        shown = true;
        if (trackAdapter != null) {
            // The tracking adapter hears of the show before the show task is queued.
            trackAdapter.onAdShowed(null, false, 0);
        }
        AppContext.execute2(new ShowNotifyTask(this));
    }

    protected final void markClosed() {
        if (trackAdapter != null) {
            trackAdapter.onAdClosed(0);
        }
        AppContext.execute2(new CloseNotifyTask(this));
    }

    public final void onAdClicked() {
        if (trackAdapter != null) {
            // Tracking a click needs a live activity. The click task is queued even when the
            // activity is gone.
            if (activityRef.get() != null) {
                trackAdapter.setClickTkFrom(0);
                trackAdapter.onAdClick(activityRef.get(), null);
            } else {
                AkLog.debug("Activity 被销毁");
            }
        }
        AppContext.execute2(new ClickNotifyTask(this));
    }

    protected final void notifyVideoPlayed() {
        if (trackAdapter != null) {
            trackAdapter.onVideoChanged(81, 0, 0);
        }
    }

    protected final void notifyVideoCompleted() {
        if (trackAdapter != null) {
            trackAdapter.onVideoChanged(85, 0, 0);
        }
        AppContext.execute2(new VideoCompleteNotifyTask(this));
    }

    public AdInfo getTkBean() {
        return tkBean;
    }

    public abstract boolean isReadyImpl();

    /**
     * Shows the loaded ad over the activity.
     */
    public abstract void show(Activity activity);

    @Nullable
    public final DefNativeAdAdapter getAdapter() {
        return trackAdapter;
    }

    protected final void dispatchDismiss() {
        AppContext.execute2(new DismissNotifyTask(this));
    }
}
