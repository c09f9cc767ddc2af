/*
 * Runnable that moves a DetectActionWidget to a given action step once at least a second has
 * passed since the widget's last action; if it is too early, it reposts the widget's delay
 * runnable half a second later.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;

public class DetectActionDelayTask implements Runnable {

    public final DetectActionWidget widget;

    public final int step;

    public DetectActionDelayTask(DetectActionWidget widget, int step) {
        this.widget = widget;
        this.step = step;
    }

    public void run() {
        // 距上次动作不足一秒时，稍后再试
        if (System.currentTimeMillis() - DetectActionWidget.getLastActionTime(widget) < 1000L) {
            // It reposts the runnable returned by getDelayRunnable, which need not be this task.
            DetectActionWidget.getHandler(widget).postDelayed(DetectActionWidget.getDelayRunnable(widget), 500L);
        } else {
            // The current animation is stopped and the views reset before the new step is shown.
            widget.stopActionAnimation();
            widget.resetActionViews();
            DetectActionWidget.showActionStep(widget, step);
        }
    }
}
