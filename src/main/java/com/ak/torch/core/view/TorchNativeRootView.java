/*
 * Container for a native ad that records where the user touched and forwards visibility callbacks.
 * Every constructor runs init, which creates a NativeVisibilityControl around this view. For an
 * Activity context, init also registers NativeRootLifecycleCallbacks with the Application. bindAd
 * and closeAd start and stop that control. onAdShow and onAdGone forward to the listener from
 * setShowListener when one is set.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.log.AkLog;
import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.core.ad.visibility.NativeVisibilityControl;

public class TorchNativeRootView extends FrameLayout implements OnNativeAdListener {

    NativeVisibilityControl viewVisibleControl;
    private Point pointUp;
    private Point pointDown;

    /**
     * Set by bindAd and cleared by closeAd.
     */
    boolean isBind = false;
    private OnNativeAdListener mShowListener;

    public TorchNativeRootView(@NonNull Context context) {
        super(context);
        init();
    }

    public TorchNativeRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TorchNativeRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewVisibleControl = new NativeVisibilityControl(this,this);
        Context context = getContext();
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            activity.getApplication().registerActivityLifecycleCallbacks(new NativeRootLifecycleCallbacks(this, activity));
        }
    }

    public void setShowListener(OnNativeAdListener listener) {
        mShowListener = listener;
    }

    public void bindAd() {
        isBind = true;
        viewVisibleControl.start();
    }


    public void closeAd() {
        isBind = false;
        viewVisibleControl.stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are relative to this view and truncated to int, so an x of 12.7 is stored as
        // 12. Only the first finger's down and the last finger's up match these exact action
        // values.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pointDown = new Point((int) ev.getX(), (int) ev.getY());
            AkLog.debug("TorchNativeRootView dispatchTouchEvent down:  x:" + ev.getX() + "   y:" + ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            pointUp = new Point((int) ev.getX(), (int) ev.getY());
            AkLog.debug("TorchNativeRootView dispatchTouchEvent up:  x:" + ev.getX() + "   y:" + ev.getY());
        }
        // Recording happens before delegation and does not consume the event, so child views still
        // receive it.
        return super.dispatchTouchEvent(ev);
    }

    public Point getPointDown() {

        // With no recorded touch, the sentinel (-999, -999) is stored and returned; a later touch
        // replaces it.
        if (pointDown == null) {
            pointDown = new Point(-999, -999);
        }
        return pointDown;
    }

    public Point getPointUp() {

        if (pointUp == null) {
            pointUp = new Point(-999, -999);
        }
        return pointUp;
    }

    /**
     * 广告已经曝光
     */
    @Override
    public void onAdShow(View v) {
        if(mShowListener!=null){
            mShowListener.onAdShow(v);
        }
    }

    /**
     * 广告失去曝光
     */
    @Override
    public void onAdGone(View v) {
        if(mShowListener!=null){
            mShowListener.onAdGone(v);
        }
    }
}
