package com.ak.torch.core.ad.visibility;

import android.view.View;

import com.ak.torch.base.listener.OnNativeAdListener;

/**
 * Exposure tracking of a splash ad view: polls the view every 500 ms while started and tells the
 * listener, on the main thread, when the view becomes shown or gone.
 */
public final class AdVisibilityControl extends ViewVisibilityControl<SlowViewMonitor> implements SlowViewMonitor.SlowVisibilityCallback {

    public AdVisibilityControl(View view, OnNativeAdListener listener) {
        super(view, listener);
    }

    @Override
    protected SlowViewMonitor createMonitor() {
        return SlowViewMonitor.create(view, this);
    }

    @Override
    protected void check(SlowViewMonitor monitor) {
        monitor.scheduleCheck();
    }

    @Override
    protected void hide(SlowViewMonitor monitor) {
        monitor.scheduleHidden();
    }

    @Override
    protected void detach(SlowViewMonitor monitor) {
        monitor.scheduleDetach();
    }
}
