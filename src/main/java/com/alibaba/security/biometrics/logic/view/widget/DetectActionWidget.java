package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.DetectActionDelayTask;
import com.alibaba.security.biometrics.build.ThemeManager;
import com.alibaba.security.biometrics.build.ViewUtils;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

/**
 * The action area of the liveness screen: the guide animation and text of the asked action, a
 * prompt line, and the result icon. A new action is shown no sooner than a second after the last.
 */
public class DetectActionWidget extends LinearLayout {

    /**
     * Told when the result icon is up.
     */
    public interface OnDetectActionResultListener {
        void onDetectActionResult(boolean success);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ImageView guideImage;
    public final TextView actionText;
    public final TextView tipText;
    public final ImageView resultIcon;

    public long lastActionTime;
    public Runnable delayRunnable;
    public ABDetectType pendingType;
    public ABDetectType currentType;
    public OnDetectActionResultListener listener;

    public DetectActionWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        guideImage = new ImageView(context);
        actionText = new TextView(context);
        tipText = new TextView(context);
        resultIcon = new ImageView(context);
        resultIcon.setVisibility(GONE);
        addView(guideImage, new LayoutParams(200, 200));
        addView(actionText);
        addView(tipText);
        addView(resultIcon);
    }

    public static long getLastActionTime(DetectActionWidget widget) {
        return widget.lastActionTime;
    }

    public static Handler getHandler(DetectActionWidget widget) {
        return widget.handler;
    }

    public static Runnable getDelayRunnable(DetectActionWidget widget) {
        return widget.delayRunnable;
    }

    public static void showActionStep(DetectActionWidget widget, int step) {
        widget.showStep();
    }

    /** Asks for the action of the step, once the last one has been shown long enough. */
    public void showAction(int step, ABDetectType type) {
        pendingType = type;
        if (delayRunnable != null) {
            handler.removeCallbacks(delayRunnable);
        }
        delayRunnable = new DetectActionDelayTask(this, step);
        handler.post(delayRunnable);
    }

    public void showStep() {
        currentType = pendingType;
        resultIcon.setVisibility(GONE);
        int guide = ViewUtils.getGuideAnimRes(currentType);
        if (guide != -1) {
            guideImage.setImageResource(guide);
            ViewUtils.getAnimationDuration(guideImage);
        }
        actionText.setText(ViewUtils.getActionText(this, currentType));
        ViewUtils.showView(actionText, 300);
        lastActionTime = System.currentTimeMillis();
    }

    public void showTip(String tip) {
        tipText.setText(tip);
    }

    public void stopActionAnimation() {
        ViewUtils.stopAnimation(guideImage);
    }

    public void resetActionViews() {
        guideImage.setImageDrawable(null);
        actionText.setText("");
        tipText.setText("");
    }

    /** Shows the pass or fail icon of the theme, then tells the listener. */
    public void showResult(final boolean success) {
        if (delayRunnable != null) {
            handler.removeCallbacks(delayRunnable);
        }
        stopActionAnimation();
        resetActionViews();
        ThemeManager theme = ThemeManager.getInstance();
        theme.setImageFromTheme(resultIcon, theme.getConfig().outsideTheme,
                success ? ThemeManager.resultOkIcon : ThemeManager.resultFailIcon);
        resultIcon.setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDetectActionResult(success);
                }
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        stopActionAnimation();
    }
}
