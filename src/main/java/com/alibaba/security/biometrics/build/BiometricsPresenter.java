package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.component.AudioSettingComponent;
import com.alibaba.security.biometrics.logic.view.AbsBiometricsParentView;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.build.ABLog;
import com.alibaba.security.biometrics.service.build.DetectContants;
import com.alibaba.security.biometrics.service.build.DetectStateMachine;
import com.alibaba.security.biometrics.service.build.EventReporter;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

/**
 * The logic of the liveness screen: it feeds the camera's frames to the detection state machine,
 * shows each action step, the prompts and the result on the view, and ends the session with its
 * result to the session listener (ALBiometricsRuntime.I_ABManager).
 */
public class BiometricsPresenter implements AbsBiometricsParentView.OnButtonClickListener,
        DetectActionWidget.OnDetectActionResultListener, CameraController.Callback, DetectStateMachine.Host {

    /** Widest camera preview asked for. */
    public static final float MAX_PREVIEW_SIZE = 640;

    public final Activity activity;
    public final ALBiometricsParams params;
    public final CameraDelegate camera = new CameraDelegate();
    public final DetectStateMachine machine;
    public AbsBiometricsParentView view;
    public DetectPhase phase = DetectPhase.PHASE_INIT;
    public boolean isActive;
    public ALBiometricsResult result;
    public int reflectFrames;
    public ConfirmDialog leaveDialog;

    public BiometricsPresenter(Activity activity) {
        this.activity = activity;
        ALBiometricsRuntime runtime = ALBiometricsRuntime.I_ABManager;
        params = runtime != null && runtime.detectConfig != null ? runtime.detectConfig : new ALBiometricsParams();
        Context appContext = activity.getApplicationContext();
        BiometricsLog.appContext = appContext;
        ABLog.context = appContext;
        Analytics.getInstance().config = runtime;
        EventReporter.getInstance().listener = runtime != null ? runtime.listener : null;
        ThemeManager theme = ThemeManager.getInstance();
        theme.context = appContext;
        if (params.themeConfig != null) {
            theme.biometricsConfig = params.themeConfig;
        }
        theme.changeTheme(theme.getConfig().theme);
        camera.delegate = new FrontCameraController();
        machine = new DetectStateMachine(this, params);
    }

    /** Starts detection when the screen has not started it yet. */
    public void resume() {
        isActive = true;
        if (phase == DetectPhase.PHASE_INIT) {
            startDetect();
        }
    }

    public void startDetect() {
        phase = DetectPhase.PHASE_DETECTING;
        view.showDetecting();
        camera.start(activity, this);
        // a camera that fails to open has already shown its error
        if (phase != DetectPhase.PHASE_DETECTING) {
            return;
        }
        camera.setPreview(view.getSurfaceHolder(), MAX_PREVIEW_SIZE);
        machine.start();
    }

    /** Stops the detection and closes the camera. */
    public void stopDetect() {
        machine.stop();
        camera.stop();
    }

    public void release() {
        stopDetect();
        ThemeManager.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (isActive && phase == DetectPhase.PHASE_DETECTING) {
            if (machine.step == DetectContants.REFLECT_END) {
                view.showReflectLight(reflectFrames++);
            }
            machine.onFrame(data, width, height);
        }
    }

    @Override
    public void onCameraError(int code) {
        onDetectFail(code);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void dispatch(int code) {
        if (DetectContants.isPrompt(code)) {
            view.showTip(code);
        } else {
            onDetectFail(code);
        }
    }

    @Override
    public void onActionStep(int step, ABDetectType type) {
        view.showActionStep(step, type);
    }

    @Override
    public void onDetectSuccess(ALBiometricsResult result) {
        this.result = result;
        phase = DetectPhase.PHASE_OPEN_DETECT_SUCCESS;
        stopDetect();
        view.showSuccess();
    }

    public void onDetectFail(int code) {
        phase = DetectPhase.PHASE_OPEN_DETECT_ERROR;
        stopDetect();
        view.showError(code);
    }

    @Override
    public void onDetectActionResult(boolean success) {
        if (success) {
            finish(0);
        }
    }

    /**
     * On an error screen back ends the session with its error; while detecting, the user is asked
     * first, and leaving ends it as cancelled.
     */
    @Override
    public void onBackClick() {
        if (view.errorCode != 0) {
            finish(view.errorCode);
        } else if (phase == DetectPhase.PHASE_DETECTING) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
            builder.content = "Leave the face check?";
            builder.positiveText = "Leave";
            builder.negativeText = "Stay";
            builder.positiveListener = new ConfirmDialog.PositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    finish(DetectContants.ERROR_USER_CANCEL);
                }
            };
            leaveDialog = builder.build();
        } else {
            finish(DetectContants.ERROR_USER_CANCEL);
        }
    }

    @Override
    public void onSoundClick() {
        AudioSettingComponent audio = ComponentManager.getComponent(AudioSettingComponent.class);
        if (audio != null) {
            audio.muted = !audio.muted;
            view.setTitleBarSoundEnable(!audio.muted);
        }
    }

    /** Counts a try; past the retry limit the screen shows that error instead of detecting again. */
    @Override
    public void onRetryClick() {
        RetryConfigHolder holder = RetryConfigHolder.getInstance();
        holder.addRetry();
        if (holder.reachBusinessRetryLimit) {
            onDetectFail(DetectContants.ERROR_RETRY_LIMIT);
        } else {
            phase = DetectPhase.PHASE_INIT;
            resume();
        }
    }

    /** Sends the result (0 is a pass) and closes the screen with the theme's transition. */
    public void finish(int code) {
        if (phase == DetectPhase.PHASE_FINISH) {
            return;
        }
        phase = DetectPhase.PHASE_FINISH;
        stopDetect();
        ViewUtils.sendResponse(code);
        ALBiometricsRuntime runtime = ALBiometricsRuntime.I_ABManager;
        if (code == 0 && runtime != null && runtime.listener != null) {
            runtime.listener.onSuccess(result);
        }
        activity.finish();
        ViewUtils.applyTransition(activity, ThemeManager.getInstance().getConfig().transitionMode);
    }
}
