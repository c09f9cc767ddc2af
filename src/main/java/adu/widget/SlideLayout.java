package adu.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Hosts a banner. When sliding is enabled, a horizontal drag moves it with the finger; let go past a
 * third of its width it leaves its parent, otherwise it springs back.
 */
public class SlideLayout extends RelativeLayout {

    private final int touchSlop;
    private boolean slideEnable;
    private float downX;
    private float downY;

    public SlideLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            return false;
        }
        // Horizontal drags are taken from the banner; taps and vertical moves reach it.
        float dx = Math.abs(ev.getRawX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(ev.getRawY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(ev.getRawX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(getTranslationX()) > getWidth() / 3f) {
                    // Removed after this touch is dispatched, so the parent is not changed mid-dispatch.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (getParent() instanceof ViewGroup) {
                                ((ViewGroup) getParent()).removeView(SlideLayout.this);
                            }
                            setTranslationX(0f);
                        }
                    });
                } else {
                    setTranslationX(0f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
