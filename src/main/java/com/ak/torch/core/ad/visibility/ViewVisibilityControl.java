package com.ak.torch.core.ad.visibility;

import android.view.View;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.listener.OnNativeAdListener;

/**
 * Exposure tracking of an ad view: polls the view with a monitor M while started and tells the
 * listener, on the main thread, when the view becomes shown or gone.
 */
public abstract class ViewVisibilityControl<M> {

    protected final View view;
    private final OnNativeAdListener listener;
    private M monitor;

    protected ViewVisibilityControl(View view, OnNativeAdListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * A new monitor of the view that reports to this control.
     */
    protected abstract M createMonitor();

    protected abstract void check(M monitor);

    protected abstract void hide(M monitor);

    protected abstract void detach(M monitor);

    /**
     * Starts (or resumes) polling; a new monitor is made after a stop.
     */
    public final void start() {
        synchronized (this) {
            if (monitor == null) {
                monitor = createMonitor();
            }
            check(monitor);
        }
    }

    /**
     * Reports the view as gone and keeps the monitor for a later start.
     */
    public final void pause() {
        synchronized (this) {
            if (monitor != null) {
                hide(monitor);
            }
        }
    }

    /**
     * Reports the view as gone and ends polling.
     */
    public final void stop() {
        synchronized (this) {
            if (monitor != null) {
                detach(monitor);
                monitor = null;
            }
        }
    }

    public final void onVisible() {
        TaskDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        });
    }

    public final void onHidden() {
        TaskDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onAdGone(view);
            }
        });
    }
}
