/*
 * Splash ad container built the same way as TorchNativeRootView, but on AdVisibilityControl and
 * with a single constructor. It creates the control around itself and registers
 * SplashRootLifecycleCallbacks when the context is an Activity. bindAd and closeAd start and stop
 * the control. onAdShow and onAdGone forward to the listener from setShowListener when one is set.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.base.log.AkLog;
import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.core.ad.visibility.AdVisibilityControl;

/**
 * 展示融合渲染开屏广告的 ViewGroup
 */

public class TorchRenderSplashAdRootView extends RelativeLayout implements OnNativeAdListener {
    AdVisibilityControl visibilityControl;
    boolean bound = false;
    private OnNativeAdListener listener;

    public TorchRenderSplashAdRootView(@NonNull Context context) {
        super(context);
        visibilityControl = new AdVisibilityControl(this, this);
        Context context1 = getContext();
        if (context1 instanceof Activity) {
            Activity activity = (Activity) context1;
            activity.getApplication().registerActivityLifecycleCallbacks(new SplashRootLifecycleCallbacks(this, activity));
        }
    }

    public final void setShowListener(OnNativeAdListener listeners) {
        listener = listeners;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            // The down and up points are only logged, not kept, so unlike TorchNativeRootView this
            // view exposes no touch coordinates.
            final Point point = new Point((int)ev.getX(), (int)ev.getY());
            AkLog.debug("TorchRenderSplashAdRootView dispatchTouchEvent down:  x:"+ev.getX()+"   y:"+ev.getY());
        } else if (ev.getAction()==MotionEvent.ACTION_UP){
            final Point point = new Point((int)ev.getX(), (int)ev.getY());
            AkLog.debug("TorchRenderSplashAdRootView dispatchTouchEvent up:  x:"+ev.getX()+"   y:"+ev.getY());
        }
        // Passes the event on unchanged, so child views still handle it.
        return super.dispatchTouchEvent(ev);
    }

    public final void bindAd() {
        this.bound = true;
        visibilityControl.start();
    }

    public final void closeAd() {
        this.bound = false;
        visibilityControl.stop();
    }

    @Override
    public void onAdShow(View view) {
        if (listener != null) {
            listener.onAdShow(view);
        }
    }

    @Override
    public void onAdGone(View view) {
        if (listener != null) {
            listener.onAdGone(view);
        }
    }
}
