package com.ak.torch.core.ad.visibility;

import android.view.View;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.listener.OnNativeAdListener;

/**
 * Exposure tracking of a splash ad view: polls the view every 500 ms while started and tells the
 * listener, on the main thread, when the view becomes shown or gone.
 */
public final class AdVisibilityControl implements SlowViewMonitor.SlowVisibilityCallback {

    private final View view;
    private final OnNativeAdListener listener;
    private SlowViewMonitor monitor;

    public AdVisibilityControl(View view, OnNativeAdListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Starts (or resumes) polling; a new monitor is made after a stop.
     */
    public final void start() {
        synchronized (this) {
            if (monitor == null) {
                monitor = SlowViewMonitor.create(view, this);
            }
            monitor.scheduleCheck();
        }
    }

    /**
     * Reports the view as gone and keeps the monitor for a later start.
     */
    public final void pause() {
        synchronized (this) {
            if (monitor != null) {
                monitor.scheduleHidden();
            }
        }
    }

    /**
     * Reports the view as gone and ends polling.
     */
    public final void stop() {
        synchronized (this) {
            if (monitor != null) {
                monitor.scheduleDetach();
                monitor = null;
            }
        }
    }

    @Override
    public final void onVisible() {
        TaskDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        });
    }

    @Override
    public final void onHidden() {
        TaskDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onAdGone(view);
            }
        });
    }
}
