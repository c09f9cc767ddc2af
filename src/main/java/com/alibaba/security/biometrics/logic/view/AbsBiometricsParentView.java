package com.alibaba.security.biometrics.logic.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.BiometricsPresenter;
import com.alibaba.security.biometrics.build.ThemeManager;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;
import com.alibaba.security.biometrics.service.build.DetectContants;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

/**
 * The liveness screen: the camera preview, a title bar with back and sound buttons, the action
 * area, and an error panel with a retry button. Its images come from the current theme.
 */
public abstract class AbsBiometricsParentView extends FrameLayout implements View.OnClickListener {

    /**
     * Told of the screen's button clicks.
     */
    public interface OnButtonClickListener {
        void onBackClick();

        void onSoundClick();

        void onRetryClick();
    }

    /** Screen colours of the reflect step, one a frame in turn. */
    public static final int[] REFLECT_COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};

    public final SurfaceView previewView;
    public final View reflectLight;
    public final ImageView backButton;
    public final ImageView soundButton;
    public final DetectActionWidget actionWidget;
    public final LinearLayout errorPanel;
    public final ImageView errorIcon;
    public final TextView errorText;
    public final Button retryButton;

    public OnButtonClickListener buttonListener;
    public BiometricsPresenter presenter;
    /** The error shown, 0 while none is. */
    public int errorCode;

    public AbsBiometricsParentView(Context context) {
        super(context);
        ThemeManager theme = ThemeManager.getInstance();
        boolean outside = theme.getConfig().outsideTheme;

        previewView = new SurfaceView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reflectLight = new View(context);
        reflectLight.setVisibility(GONE);
        addView(reflectLight, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout titleBar = new LinearLayout(context);
        backButton = new ImageView(context);
        soundButton = new ImageView(context);
        titleBar.addView(backButton, new LinearLayout.LayoutParams(96, 96));
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        titleBar.addView(soundButton, new LinearLayout.LayoutParams(96, 96));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        actionWidget = new DetectActionWidget(context);
        addView(actionWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        errorPanel = new LinearLayout(context);
        errorPanel.setOrientation(LinearLayout.VERTICAL);
        errorPanel.setGravity(Gravity.CENTER);
        errorIcon = new ImageView(context);
        errorText = new TextView(context);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        errorPanel.addView(errorIcon);
        errorPanel.addView(errorText);
        errorPanel.addView(retryButton);
        errorPanel.setVisibility(GONE);
        addView(errorPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        theme.setImageFromTheme(backButton, outside, ThemeManager.topBackIcon);
        theme.setImageFromTheme(soundButton, outside, ThemeManager.topSoundOnIcon);
        theme.setImageFromTheme(retryButton, outside, ThemeManager.navButtonIcon);
        theme.readCustomizeConfig(outside);
        if (theme.customizeConfig != null) {
            theme.setTextColor2(actionWidget.tipText, theme.customizeConfig.optString(ThemeManager.tipTextColor));
            theme.setTextColor2(actionWidget.actionText, theme.customizeConfig.optString(ThemeManager.promptTextColor));
        }

        backButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return previewView.getHolder();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setPresenter(BiometricsPresenter presenter) {
        this.presenter = presenter;
    }

    /** Detection is running: the action area shows, the error panel hides. */
    public void showDetecting() {
        errorCode = 0;
        reflectLight.setVisibility(GONE);
        errorPanel.setVisibility(GONE);
        actionWidget.resetActionViews();
        actionWidget.setVisibility(VISIBLE);
    }

    /** Lights the screen in the colour of the reflect step's frame, so the face reflects it. */
    public void showReflectLight(int frame) {
        reflectLight.setBackgroundColor(REFLECT_COLORS[frame % REFLECT_COLORS.length]);
        reflectLight.setVisibility(VISIBLE);
    }

    public void showActionStep(int step, ABDetectType type) {
        actionWidget.showAction(step, type);
    }

    public void showTip(int code) {
        actionWidget.showTip(code == DetectContants.PROMPT_NO_FACE ? "No face found: look at the screen"
                : "Move your face into the frame, in good light");
    }

    public void showSuccess() {
        reflectLight.setVisibility(GONE);
        actionWidget.showResult(true);
    }

    /** Shows the error with its code; past the retry limit there is no retry button. */
    public void showError(int code) {
        errorCode = code;
        reflectLight.setVisibility(GONE);
        actionWidget.stopActionAnimation();
        actionWidget.setVisibility(GONE);
        ThemeManager theme = ThemeManager.getInstance();
        theme.setImageFromTheme(errorIcon, theme.getConfig().outsideTheme, ThemeManager.resultFailIcon);
        errorText.setText(code == DetectContants.ERROR_RETRY_LIMIT ? "Too many tries (" + code + ")"
                : "Verification failed (" + code + ")");
        retryButton.setVisibility(code == DetectContants.ERROR_RETRY_LIMIT ? GONE : VISIBLE);
        errorPanel.setVisibility(VISIBLE);
    }

    public void setTitleBarSoundEnable(boolean enabled) {
        ThemeManager theme = ThemeManager.getInstance();
        theme.setImageFromTheme(soundButton, theme.getConfig().outsideTheme,
                enabled ? ThemeManager.topSoundOnIcon : ThemeManager.topSoundOffIcon);
    }

    public void onDestroy() {
        actionWidget.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (buttonListener == null) {
            return;
        }
        if (v == backButton) {
            buttonListener.onBackClick();
        } else if (v == soundButton) {
            buttonListener.onSoundClick();
        } else if (v == retryButton) {
            buttonListener.onRetryClick();
        }
    }
}
