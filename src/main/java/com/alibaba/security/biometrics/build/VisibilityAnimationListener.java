/*
 * Wraps an animation listener for fade-ins and makes the view visible as the animation starts. At
 * the end it sets the view visible, sets alpha 1 on API 11+ and clears the animation so fill-after
 * no longer holds. Only then is the wrapped listener's onAnimationEnd called; start and repeat are
 * not forwarded.
 */
package com.alibaba.security.biometrics.build;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final Animation.AnimationListener listener;

    public VisibilityAnimationListener(View view, Animation.AnimationListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(1);
        }
        view.clearAnimation();
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

}
