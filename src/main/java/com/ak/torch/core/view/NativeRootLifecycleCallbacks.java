package com.ak.torch.core.view;

import android.app.Activity;

import com.ak.torch.core.ad.visibility.ViewVisibilityControl;

/**
 * Follows the activity of a native root view and its exposure tracking.
 */
final class NativeRootLifecycleCallbacks extends RootLifecycleCallbacks<TorchNativeRootView> {

    NativeRootLifecycleCallbacks(TorchNativeRootView view, Activity activity) {
        super(view, activity);
    }

    @Override
    boolean isBound(TorchNativeRootView view) {
        return view.isBind;
    }

    @Override
    ViewVisibilityControl<?> controlOf(TorchNativeRootView view) {
        return view.viewVisibleControl;
    }
}
