/*
 * Watches one view on a background looper every 100 ms and tells a callback when the view's shown
 * state changes. scheduleCheck queues the check task. That task tests the view's own and ancestor
 * visibility, how much of its measured area is visible against a 0.5 threshold, and its window. It
 * passes the outcome to dispatch and then reposts itself. dispatch remembers the last reported
 * state, so onVisible and onHidden fire only when that state flips. scheduleHidden and
 * scheduleDetach drop the pending check and queue a task that reports hidden; every instance's
 * tasks run in post order on the one static thread.
 */
package com.ak.torch.core.ad.visibility;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.AkLog;

import java.lang.ref.WeakReference;

public final class FastViewMonitor {
    
    /**
     * Shared by all instances and started in the static block, so every check, hide and detach
     * task of every monitor runs one at a time on this thread.
     */
    private static HandlerThread thread = new HandlerThread("ViewVisibleMonitor");
    private static Handler handler;
    
    /**
     * The single polling task for this monitor; reusing the same instance lets removeCallbacks
     * find and drop a queued or delayed run before a new one is posted.
     */
    private Runnable checkTask;
    /**
     * Fraction of the measured area that must be visible, fixed at 0.5 in the constructor.
     */
    private float threshold;
    /**
     * Last state reported to the callback; it starts false, so a first check that finds the view
     * hidden calls nothing.
     */
    private boolean visible = false;
    
    FastVisibilityCallback callback;
    View view;
    
    private FastViewMonitor(View view, FastVisibilityCallback callback) {
        
        this.view = view;
        this.callback = callback;
        threshold = 0.5f;
        checkTask = new FastMonitorTask(this);
    }
    
    public static FastViewMonitor create(View view, FastVisibilityCallback callback) {
        
        return new FastViewMonitor(view, callback);
    }
    
    /**
     * Reports only on change: with visible false, dispatch(true) calls onVisible and stores true,
     * and a second dispatch(true) returns early. A null listener returns before the stored state
     * is touched.
     */
    private void dispatch(boolean canCall, FastVisibilityCallback listener) {
        
        AkLog.debug("checkCanCallback:" + canCall);
        
        if (listener == null || canCall == visible) {
            
            return;
        }
        
        if (canCall) {
            
            listener.onVisible();
        }
        else {
            
            listener.onHidden();
        }
        
        // Stored only after the callback returns; if the callback throws inside a check, the state
        // is not stored, so the next check makes the same report again.
        visible = canCall;
    }
    
    static {
        
        // Runs once when the class loads; the thread has to be started before getLooper can hand
        // its looper to the handler.
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    
    /**
     * Starts or restarts polling; dropping any pending run first keeps a single check chain alive,
     * since each run reposts itself 100 ms later.
     */
    public final void scheduleCheck() {
        
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
    }
    
    /**
     * Drops the pending check and reports hidden; the hide task itself does not repost the check.
     */
    public final void scheduleHidden() {
        
        handler.removeCallbacks(checkTask);
        handler.post(new FastHideTask(this));
    }
    
    /**
     * For stopping the monitor for good; the detach task repeats the removal on the handler
     * thread.
     */
    public final void scheduleDetach() {
        
        handler.removeCallbacks(checkTask);
        handler.post(new FastDetachTask(this));
    }
    
    /**
     * Reports the view as hidden on the monitor's thread.
     */
    private static final class FastHideTask implements Runnable {

        private final FastViewMonitor monitor;

        private FastHideTask(FastViewMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public final void run() {
            monitor.dispatch(false, monitor.callback);
        }
    }

    /**
     * Reports the view as hidden and stops the polling for good.
     */
    private static final class FastDetachTask implements Runnable {

        private final FastViewMonitor monitor;

        private FastDetachTask(FastViewMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public final void run() {
            // Removing again here, on the handler thread, clears a delayed run that a check
            // executing at the time of scheduleDetach may have posted after the first removal.
            handler.removeCallbacks(monitor.checkTask);
            monitor.dispatch(false, monitor.callback);
        }
    }

    /**
     * One visibility check; it ends by reposting itself, so it forms a 100 ms loop that ends only
     * when its runs are removed from the handler or the monitor is gone.
     */
    private static final class FastMonitorTask implements Runnable {
        
        /**
         * Weak, because the handler queue keeps this task alive; once the monitor is collected,
         * run returns early and stops reposting.
         */
        private WeakReference<FastViewMonitor> ref;
        
        private FastMonitorTask(FastViewMonitor vM) {
            
            ref = new WeakReference<>(vM);
        }
        
        @Override
        public final void run() {
            
            if (ref == null) {
                
                return;
            }
            
            FastViewMonitor vM = ref.get();
            
            if (vM == null) {
                
                return;
            }
            
            try {
                
                View currentVisibilityView = vM.view;
                
                if (currentVisibilityView != null) {
                    
                    boolean normal = false;
                    
                    boolean isLocation = false;
                    
                    boolean isWindow;
                    
                    // 正常情况
                    if (currentVisibilityView.getVisibility() == View.VISIBLE) {
                        
                        // Climbs from the view while each parent is VISIBLE. normal becomes true
                        // only on reaching a view whose parent is not a ViewGroup, such as the top
                        // of the hierarchy or a view with no parent. Any ancestor that is not
                        // visible breaks out with normal still false.
                        while (true) {
                            
                            if (!(currentVisibilityView.getParent() instanceof ViewGroup)) {
                                
                                normal = true;
                                
                                break;
                            }
                            else {
                                
                                View parent = (View) currentVisibilityView.getParent();
                                
                                if (parent.getVisibility() == View.VISIBLE) {
                                    
                                    currentVisibilityView = parent;
                                }
                                else {
                                    
                                    break;
                                }
                            }
                        }
                    }
                    
                    AkLog.verbose("checkCanCallback:   normal  :  " + normal);
                    
                    // Area test. Example: a measured size of 200 x 100 gives 20000, and times 0.5
                    // gives 10000. A visible rect of 200 x 60 (12000) passes, and 200 x 50 (10000)
                    // fails because the comparison is strict. If getLocalVisibleRect returns
                    // false, isLocation stays false.
                    if (normal) {
                        
                        View visibleView = vM.view;
                        
                        Rect rect = new Rect();
                        if (visibleView.getLocalVisibleRect(rect)) {
                            
                            isLocation = (rect.width() * rect.height()) > (vM.threshold * (visibleView.getMeasuredWidth() * visibleView.getMeasuredHeight()));
                        }
                        
                        AkLog.verbose("checkCanCallback:   location  :  " + isLocation);
                    }
                    
                    if (normal && isLocation) {
                        
                        View windowCanCallView = vM.view;
                        
                        // The window step passes when the root view's simple class name is
                        // DecorView or when the window visibility is VISIBLE; either alone is
                        // enough.
                        boolean isDecorRoot = "DecorView".equals(windowCanCallView.getRootView().getClass().getSimpleName());
                        boolean isWindowVisible = windowCanCallView.getWindowVisibility() == View.VISIBLE;
                        
                        isWindow = isDecorRoot || isWindowVisible;
                        
                        AkLog.verbose("checkCanCallback:   window  :  " + isWindow);
                        
                        vM.dispatch(isWindow, vM.callback);
                    }
                    else {
                        
                        // Failing the ancestor or area step reports hidden, which dispatch turns
                        // into onHidden only if visible was the last report.
                        vM.dispatch(false, vM.callback);
                    }
                }
            }
            catch (Throwable ignored) {
                
            }
            
            // Also reached after any exception, since the catch is empty, and when view is null,
            // so polling goes on; only the early returns above end the loop.
            handler.postDelayed(vM.checkTask, 100);
        }
    }
    
    public interface FastVisibilityCallback {
        
        void onVisible();
        
        void onHidden();
    }
}
