package com.ak.torch.core.ad.visibility;

import android.view.View;

import com.ak.torch.base.listener.OnNativeAdListener;

/**
 * Exposure tracking of a native ad view: polls the view every 100 ms while started and tells the
 * listener, on the main thread, when the view becomes shown or gone.
 */
public final class NativeVisibilityControl extends ViewVisibilityControl<FastViewMonitor> implements FastViewMonitor.FastVisibilityCallback {

    public NativeVisibilityControl(View view, OnNativeAdListener listener) {
        super(view, listener);
    }

    @Override
    protected FastViewMonitor createMonitor() {
        return FastViewMonitor.create(view, this);
    }

    @Override
    protected void check(FastViewMonitor monitor) {
        monitor.scheduleCheck();
    }

    @Override
    protected void hide(FastViewMonitor monitor) {
        monitor.scheduleHidden();
    }

    @Override
    protected void detach(FastViewMonitor monitor) {
        monitor.scheduleDetach();
    }
}
