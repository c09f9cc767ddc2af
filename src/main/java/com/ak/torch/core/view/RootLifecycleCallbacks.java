package com.ak.torch.core.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.torch.core.ad.visibility.ViewVisibilityControl;

import java.lang.ref.WeakReference;

/**
 * Follows the activity of a root view V: exposure tracking pauses with the activity, starts again
 * when it resumes while the ad is bound, and ends when the activity is destroyed, which also
 * unregisters these callbacks.
 */
abstract class RootLifecycleCallbacks<V> implements Application.ActivityLifecycleCallbacks {

    private final WeakReference<V> viewRef;
    private final WeakReference<Activity> activityRef;

    RootLifecycleCallbacks(V view, Activity activity) {
        this.viewRef = new WeakReference<>(view);
        this.activityRef = new WeakReference<>(activity);
    }

    abstract boolean isBound(V view);

    abstract ViewVisibilityControl<?> controlOf(V view);

    private ViewVisibilityControl<?> boundControlOf(Activity activity) {
        V view = activity == activityRef.get() ? viewRef.get() : null;
        return view != null && isBound(view) ? controlOf(view) : null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ViewVisibilityControl<?> control = boundControlOf(activity);
        if (control != null) {
            control.start();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ViewVisibilityControl<?> control = boundControlOf(activity);
        if (control != null) {
            control.pause();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity != activityRef.get()) {
            return;
        }
        V view = viewRef.get();
        if (view != null) {
            controlOf(view).stop();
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
