package com.ak.torch.core.view;

import android.app.Activity;

import com.ak.torch.core.ad.visibility.ViewVisibilityControl;

/**
 * Follows the activity of a render-splash root view and its exposure tracking.
 */
final class SplashRootLifecycleCallbacks extends RootLifecycleCallbacks<TorchRenderSplashAdRootView> {

    SplashRootLifecycleCallbacks(TorchRenderSplashAdRootView view, Activity activity) {
        super(view, activity);
    }

    @Override
    boolean isBound(TorchRenderSplashAdRootView view) {
        return view.bound;
    }

    @Override
    ViewVisibilityControl<?> controlOf(TorchRenderSplashAdRootView view) {
        return view.visibilityControl;
    }
}
