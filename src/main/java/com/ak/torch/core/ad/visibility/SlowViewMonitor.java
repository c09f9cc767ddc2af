/*
 * Polls one view's on-screen state on a background looper every 500 ms and reports transitions to
 * a callback. scheduleCheck posts the check task. That task requires the view and all its
 * ancestors to be VISIBLE, more than half its measured area to be visible, and a passing window
 * test. It then hands the result to dispatch and schedules itself again. dispatch keeps the last
 * reported state, so callbacks fire only on a change. scheduleHidden and scheduleDetach cancel the
 * pending check and post a task that reports hidden; all instances share one static handler
 * thread.
 */
package com.ak.torch.core.ad.visibility;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.AkLog;

import java.lang.ref.WeakReference;

public final class SlowViewMonitor {
    
    /**
     * One thread for every instance of this class; tasks from all monitors run serially here in
     * the order they were posted.
     */
    private static HandlerThread thread = new HandlerThread("ViewVisibleMonitor");
    private static Handler handler;
    
    static {
        
        // The thread must be running before getLooper can supply a looper for the handler; this
        // happens once, at class load.
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    
    /**
     * Kept as one instance so removeCallbacks can cancel an already queued or delayed run of it.
     */
    private Runnable checkTask;
    /**
     * Required visible share of the measured area, 0.5 as set in the constructor.
     */
    private float threshold;
    /**
     * Last reported state, false at first, so an initial hidden result triggers no callback.
     */
    private boolean visible = false;
    
    SlowVisibilityCallback callback;
    View view;
    
    private SlowViewMonitor(View view, SlowVisibilityCallback callback) {
        
        this.view = view;
        this.callback = callback;
        threshold = 0.5f;
        checkTask = new SlowMonitorTask(this);
    }
    
    public static SlowViewMonitor create(View view, SlowVisibilityCallback callback) {
        
        return new SlowViewMonitor(view, callback);
    }
    
    /**
     * Edge-triggered: from false, dispatch(true) calls onVisible and stores true, while a repeated
     * dispatch(true) does nothing. With a null listener it returns before changing the stored
     * state.
     */
    private void dispatch(boolean canCall, SlowVisibilityCallback listener) {
        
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
        
        // Written after the callback; if the callback throws during a check, the old state remains
        // and the next check reports again.
        visible = canCall;
    }
    
    
    /**
     * Cancels any pending run before posting, so repeated calls never leave two 500 ms loops
     * running for one monitor.
     */
    public final void scheduleCheck() {
        
        handler.removeCallbacks(checkTask);
        handler.post(checkTask);
    }
    
    /**
     * Cancels the pending check and posts a hidden report; that report task does not schedule the
     * check again.
     */
    public final void scheduleHidden() {
        
        handler.removeCallbacks(checkTask);
        handler.post(new SlowHideTask(this));
    }
    
    /**
     * The detach task cancels the check a second time, on the handler thread itself.
     */
    public final void scheduleDetach() {
        
        handler.removeCallbacks(checkTask);
        handler.post(new SlowDetachTask(this));
    }
    
    /**
     * Reports the view as hidden on the monitor's thread.
     */
    private static final class SlowHideTask implements Runnable {

        private final SlowViewMonitor monitor;

        private SlowHideTask(SlowViewMonitor monitor) {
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
    private static final class SlowDetachTask implements Runnable {

        private final SlowViewMonitor monitor;

        private SlowDetachTask(SlowViewMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public final void run() {
            // This second removal, made on the handler thread, drops a delayed run that a check in
            // progress when scheduleDetach was called may have queued.
            handler.removeCallbacks(monitor.checkTask);
            monitor.dispatch(false, monitor.callback);
        }
    }

    /**
     * A single check that reschedules itself after 500 ms; the loop ends only when its runs are
     * removed or the monitor has been collected.
     */
    private static final class SlowMonitorTask implements Runnable {
        
        /**
         * Weak so a task waiting in the handler queue does not keep the monitor reachable; once it
         * is collected, run exits without reposting.
         */
        private WeakReference<SlowViewMonitor> ref;
        
        private SlowMonitorTask(SlowViewMonitor vM) {
            
            ref = new WeakReference<>(vM);
        }
        
        @Override
        public final void run() {
            
            if (ref == null) {
                
                return;
            }
            
            SlowViewMonitor vM = ref.get();
            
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
                        
                        // Moves up the parent chain while each parent is VISIBLE. Reaching a view
                        // whose parent is not a ViewGroup sets normal, and so does a view with no
                        // parent. A hidden or gone ancestor leaves normal false.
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
                    
                    // Example: a measured size of 300 x 200 gives 60000, so the threshold is
                    // 30000. A visible rect of 300 x 101 (30300) passes, and 300 x 100 (30000)
                    // fails on the strict comparison. A false return from getLocalVisibleRect
                    // keeps isLocation false.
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
                        
                        // Either a root view whose simple class name is DecorView or a VISIBLE
                        // window visibility is enough for the window step.
                        boolean isDecorRoot = "DecorView".equals(windowCanCallView.getRootView().getClass().getSimpleName());
                        boolean isWindowVisible = windowCanCallView.getWindowVisibility() == View.VISIBLE;
                        
                        isWindow = isDecorRoot || isWindowVisible;
                        
                        AkLog.verbose("checkCanCallback:   window  :  " + isWindow);
                        
                        vM.dispatch(isWindow, vM.callback);
                    }
                    else {
                        
                        // Any failure before the window step sends false, so onHidden fires only
                        // if visible was the last report.
                        vM.dispatch(false, vM.callback);
                    }
                }
            }
            catch (Throwable ignored) {
                
            }
            
            // The empty catch means a throwing check, or a null view, still reaches this repost;
            // only the early returns stop the loop.
            handler.postDelayed(vM.checkTask, 500);
        }
    }
    
    public interface SlowVisibilityCallback {
        
        void onVisible();
        
        void onHidden();
    }
}
