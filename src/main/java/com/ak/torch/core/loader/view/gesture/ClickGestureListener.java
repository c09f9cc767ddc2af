/*
 * Turns GestureDetector callbacks into a plain click: a single tap calls performClick on the
 * target view, so its OnClickListener fires. Flings, scrolls, long presses and show presses are
 * ignored.
 */
package com.ak.torch.core.loader.view.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class ClickGestureListener implements GestureDetector.OnGestureListener {
    /**
     * 需要响应点击事件的视图对象。
     */
    private View targetView;

    public ClickGestureListener(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Claims the down event so the detector treats the gesture as handled from its start.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // With a null target the tap is still consumed but no click occurs.
        if (targetView != null) {
            targetView.performClick();
        }
        return true;
    }
}
