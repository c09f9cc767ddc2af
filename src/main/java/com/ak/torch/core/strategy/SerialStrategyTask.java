/*
 * Requests spaces one at a time in list order, moving to the next one after each failure. The
 * first success is passed on directly. After the last failure, one combined error message is
 * reported. The activity and listener are held weakly, and the chain stops with a failure once the
 * activity is gone or finishing.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AkLog;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request2.AdRequester;
import com.ak.torch.core.request2.AdRequestCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SerialStrategyTask<T> extends AbstractStrategy<T> implements AdRequestCallback<T> {
    /**
     * Weak references let the activity and listener be collected while requests are pending.
     * requestCurrent checks the activity before each request.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<TorchAdViewListener> listenerRef;
    /**
     * The position in strategies of the space currently being requested.
     */
    private int index = 0;
    private TorchVideoOption option;

    public SerialStrategyTask(@NonNull ArrayList<StrategyConfig.SpaceConfig> strategies, int strategyIndex) {
        super(strategies, strategyIndex);
        if (AkLog.enabled) {
            for (StrategyConfig.SpaceConfig spaceConfig : strategies) {
                AkLog.debug("StrategySerialTask StrategySerialTask " + spaceConfig.plId + " : " + spaceConfig.plSpaceId);
            }
        }
    }

    /**
     * Nothing to force, because a serial chain reports only through its callbacks.
     */
    @Override
    public void getResult() {

    }

    /**
     * Requests the space at index. If the activity is gone or finishing, it reports a failure for
     * that space instead, which ends the chain.
     */
    private void requestCurrent(AdRequest adInfo, TorchAdViewListener listener) {
        AkLog.debug("StrategySerialTask requestAd " + index);
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            AdRequester requester = new AdRequester();
            AkLog.debug("StrategySerialTask requestAd " + strategies.get(index).plSpaceId);
            requester.requestAd(strategies.get(index), adInfo, this, activityRef.get(), option, listener, position, adType, placeTag);
        } else {
            logBuilder.append("activity had finished");
            callback.onRequestFailed(strategies.get(index), logBuilder.toString(), strategyIndex);
        }
    }

    /**
     * activityRef, option and listenerRef must be set before the first request, because
     * requestCurrent and onRequestFailed read them.
     */
    @Override
    public void start(@NonNull AdRequest adInfo, @NonNull AdLoadParams loadParams, @Nullable Activity activity, @Nullable TorchVideoOption option, TorchAdViewListener listener) {
        synchronized (this) {

            if (started) return;
            super.start(adInfo, loadParams, activity, option, listener);
            this.activityRef = new WeakReference<>(activity);
            this.option = option;
            this.listenerRef = new WeakReference<>(listener);
            requestCurrent(adInfo, listener);
        }
    }

    /**
     * Example with three spaces: failures at index 0 and 1 each move on to the next space. A
     * failure at index 2 reports all three error entries, with the trailing comma removed.
     */
    @Override
    public void onRequestFailed(final StrategyConfig.SpaceConfig space, AdRequest adInfo, int type, String msg) {
        logBuilder.append("plId:").append(adInfo.getPlId()).append(",errorCode:").append(type)
                .append(",errorMsg:").append(msg).append(",");
        if (index < strategies.size() - 1) {
            index++;
            requestCurrent(adInfo, listenerRef.get());
        } else {
            if (logBuilder.length() > 0) {
                logBuilder.deleteCharAt(logBuilder.length() - 1);
            }
            callback.onRequestFailed(space, logBuilder.toString(), strategyIndex);
        }
    }

    @Override
    public void onRequestSuccess(StrategyConfig.SpaceConfig space, T data, int cpm) {
        // The cpm is passed on as received, with no discount applied.
        callback.onRequestSuccess(space, new AdResult(cpm, data), strategyIndex);
    }

}
