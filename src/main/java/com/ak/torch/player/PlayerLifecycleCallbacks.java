package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Pauses the player when its own activity goes to the background, resumes it on return and lets
 * it go when the activity is destroyed. Other activities are ignored.
 */
final class PlayerLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private PlayerView view;

    PlayerLifecycleCallbacks(PlayerView view) {
        this.view = view;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity == view.getContext() && view.inBackground)
            view.resumeFromBackground();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == view.getContext())
            view.pauseByBackground();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == view.getContext())
            view.unregisterLifecycle(activity);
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
