/*
 * Receives the reward-video load result and ignores it if the caller has already finished;
 * otherwise it shows the first ad in the activity. finished is a one-element array shared with the
 * caller, so a flag set there after the request is visible here.
 */
package ad.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import ad.util.ActivityUtil;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;

import java.util.List;

public class RewardVideoLoadListener implements IAdRequestManager.RewardVideoAdListener {
    public final AdLoader.RewardCallback callback;
    public final boolean[] finished;
    public final Activity activity;

    public RewardVideoLoadListener(KsAdProvider owner, AdLoader.RewardCallback callback, boolean[] finished, Activity activity) {
        this.callback = callback;
        this.finished = finished;
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
        // 已结束则不再回调
        if (finished[0]) return;
        // Only the first ad is considered. A null or empty list, or a first ad that reports itself
        // as not enabled, becomes -50001.
        if (adList == null || adList.isEmpty() || !adList.get(0).isAdEnable()) {
            callback.onError(-50001, "没有广告");
        } else {
            callback.onAdReady();
            // onAdReady is always sent, but onVideoReady and show happen only while the activity is
            // still valid. Otherwise the loaded ad is never shown.
            if (ActivityUtil.isActive(activity)) {
                callback.onVideoReady();
                // The interaction listener is attached before showRewardVideoAd so that events
                // raised while showing reach the callback.
                adList.get(0).setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
                adList.get(0).showRewardVideoAd(activity, null);
            }
        }
    }

}
