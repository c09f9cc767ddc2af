/*
 * Base class for a semi-native ad built from one request's result data of type T, tied to an
 * activity and a bound view. The constructor substitutes a default video option when none is
 * given. If the activity is still alive, it also registers lifecycle callbacks on the activity's
 * application, and those callbacks hold the ad weakly and forward destroy and resume events. When
 * the ad's own activity is destroyed, the ad unregisters, runs the subclass hook, drops all
 * listeners and clears its activity reference. The notify methods queue listener tasks through
 * AppContext.execute2 only while a video listener is set, and bindAdToView makes the view report
 * show events back to this ad.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeRootView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public abstract class SemiNativeAd<T> implements OnNativeAdListener, TorchSemiNativeAd {

    public abstract int getMarkPointClickType();

    public abstract void onActivityDestroyed();

    /**
     * Registered application-wide, so it receives events for every activity in the app. Holding
     * the ad only weakly means the registration does not keep the ad reachable, and any Throwable
     * from the ad is swallowed so it does not escape into lifecycle dispatch.
     */
    private static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        private WeakReference<SemiNativeAd> owner;

        public ActivityCallbacks(SemiNativeAd ad) {
            this.owner = new WeakReference<>(ad);
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (owner.get() != null) {
                try {
                    // The ad filters for its own activity; this class forwards every destroy
                    // event.
                    owner.get().onActivityDestroyed(activity);
                } catch (Throwable ignored) {

                }
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (owner.get() != null) {
                try {
                    owner.get().onActivityResumed(activity);
                } catch (Throwable ignored) {

                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }
    }

    /**
     * The bindAdToView overloads that take an activity replace this reference, and
     * onActivityDestroyed compares against whatever it currently refers to.
     */
    public WeakReference<Activity> activityRef;
    protected TorchVideoListener<TorchSemiNativeAd> videoListener;
    public TorchEventListener<TorchSemiNativeAd> eventListener;
    public TorchDownloadListener<TorchSemiNativeAd> downloadListener;

    protected AdRequest adRequest;
    protected TorchVideoOption videoOption;
    /**
     * Stays null when the activity was already gone at construction; in that case nothing is
     * registered or unregistered.
     */
    private ActivityCallbacks lifecycleCallbacks;
    public T adData;
    public TorchNativeRootView adView;
    /**
     * Set only by the bindAdToView overloads that call bindAd; onAdClosed closes the ad through
     * it.
     */
    private TorchNativeRootView boundView;

    public SemiNativeAd(AdRequest adRequest, WeakReference<Activity> activityRef, T adData, TorchVideoOption videoOption) {
        this.adRequest = adRequest;
        this.activityRef = activityRef;
        this.adData = adData;
        this.videoOption = videoOption;
        // 配置参数为空
        if (videoOption == null) {
            this.videoOption = new TorchVideoOption.Builder().build();
        }

        // The registration lives on the Application, so it outlives the activity unless
        // onActivityDestroyed removes it.
        if (activityRef.get() != null) {
            lifecycleCallbacks = new ActivityCallbacks(this);
            activityRef.get().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Every notify method is gated on videoListener alone, so setting only an event or download
     * listener does not enable these tasks.
     */
    protected final void notifyError(int errorCode, String msg) {
        if (videoListener != null) {
            AppContext.execute2(new NotifyErrorTask(this, errorCode, msg));
        }
    }

    protected final void notifyLoaded() {
        if (videoListener != null) {
            AppContext.execute2(new NotifyLoadedTask(this));
        }
    }

    protected final void notifyExposed() {
        if (videoListener != null) {
            AppContext.execute2(new NotifyExposedTask(this));
        }
    }

    protected final void notifyClicked() {
        if (videoListener != null) {
            AppContext.execute2(new NotifyClickedTask(this));
        }
    }

    protected final void notifyVideoStart() {
        if (videoListener != null) {
            AppContext.execute2(new NotifyVideoStartTask(this));
        }
    }

    protected final void notifyVideoEnd() {
        if (videoListener != null) {
            AppContext.execute2(new NotifyVideoEndTask(this));
        }

    }

    @Override
    public String getAdSourceSpaceId() {
        return adRequest.getMediaInfo().getText();
    }

    @Override
    public InnerActionUtil getInnerActionUtil() {
        return null;
    }

    @Override
    public JSONObject getStrategyExt() {
        StrategyConfig.SpaceConfig spaceConfig = adRequest.getListener();
        // The SpaceConfig comes from adRequest.getListener(); a null ext yields a new empty
        // JSONObject on each call.
        return spaceConfig.ext == null ? new JSONObject() : spaceConfig.ext;
    }

    @Override
    public int getTemplateId() {
        // Reads the integer under the key template, falling back to 0 when the key is absent or
        // not a number.
        return getStrategyExt().optInt("template", 0);
    }

    @Override
    public String getTorchAdSpaceId() {
        return adRequest.getAdSpaceId();
    }

    @Override
    public int getZjs() {
        return -1;
    }

    @Override
    public boolean hasVideo() {
        // Show mode 13 is the only mode treated as video here.
        return getShowMode() == 13;
    }

    public void onActivityDestroyed(Activity activity) {
        // Only the activity this ad currently references triggers cleanup. Because activityRef is
        // cleared at the end, a second destroy event no longer matches.
        if (activity == activityRef.get()) {
            if (lifecycleCallbacks != null) {
                // Unregistered before the subclass hook runs, so no further lifecycle events reach
                // this ad.
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }

            onActivityDestroyed();
            if (downloadListener != null) {
                downloadListener = null;
            }
            if (eventListener != null) {
                eventListener = null;
            }
            if (videoListener != null) {
                videoListener = null;
            }

            this.activityRef.clear();

        }
    }

    public void onActivityResumed(Activity activity) {
        // 不关心 activity 生命周期
    }

    @Override
    public void onAdClosed() {
        // Does nothing when the ad was never bound to a view.
        if (boundView != null) {
            boundView.closeAd();
        }
    }

    @Override
    public void setDownloadListener(TorchDownloadListener<TorchSemiNativeAd> listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setEventListener(TorchEventListener<TorchSemiNativeAd> listener) {
        this.eventListener = listener;
    }

    @Override
    public void setVideoListener(TorchVideoListener<TorchSemiNativeAd> listener) {
        this.videoListener = listener;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        // A null option keeps the current one, so this setter never clears videoOption.
        if (videoOption != null) {
            this.videoOption = videoOption;
        }
    }

    @Override
    public void bindAdToView(Activity activity, @NonNull TorchNativeRootView view, @NonNull List<View> clickViewList) {
        // The activity is recorded first. This ad is then made the view's show listener before
        // bindAd runs, so the view can report back during binding.
        this.activityRef = new WeakReference<>(activity);
        this.boundView = view;
        this.boundView.setShowListener(this);
        boundView.bindAd();
    }

    @Override
    public void bindAdToView(Activity activity, @NonNull TorchNativeRootView viewGroup, @NonNull List<View> clickViews,
                             @NonNull List<View> creativeViews) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void bindAdToView(TorchNativeRootView view, List<View> clickViews) {
        // Same as the activity overload except that the existing activityRef is kept.
        this.boundView = view;
        boundView.setShowListener(this);
        boundView.bindAd();
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView viewGroup, @NonNull List<View> clickViews,
                             @NonNull List<View> creativeViews) {
    }

}
