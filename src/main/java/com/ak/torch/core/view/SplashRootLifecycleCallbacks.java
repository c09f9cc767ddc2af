package com.ak.torch.core.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the activity of a render-splash root view: exposure tracking pauses with the activity, starts
 * again when it resumes while the ad is bound, and ends when the activity is destroyed, which also
 * unregisters these callbacks.
 */
final class SplashRootLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final WeakReference<TorchRenderSplashAdRootView> viewRef;
    private final WeakReference<Activity> activityRef;

    SplashRootLifecycleCallbacks(TorchRenderSplashAdRootView view, Activity activity) {
        this.viewRef = new WeakReference<>(view);
        this.activityRef = new WeakReference<>(activity);
    }

    private TorchRenderSplashAdRootView viewOf(Activity activity) {
        return activity == activityRef.get() ? viewRef.get() : null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        TorchRenderSplashAdRootView view = viewOf(activity);
        if (view != null && view.bound) {
            view.visibilityControl.start();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        TorchRenderSplashAdRootView view = viewOf(activity);
        if (view != null && view.bound) {
            view.visibilityControl.pause();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity != activityRef.get()) {
            return;
        }
        TorchRenderSplashAdRootView view = viewRef.get();
        if (view != null) {
            view.visibilityControl.stop();
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
