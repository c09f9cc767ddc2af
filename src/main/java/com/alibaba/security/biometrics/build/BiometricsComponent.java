/*
 * Ties the liveness-detection presenter to its view and drives both from the host activity's
 * lifecycle. onCreate must run first because it creates the presenter that bindParentView then
 * wires into the view as button listener, presenter and detect-result listener. The
 * isActivityOnPause flag is set in onPause and read in onResume, so a return to the foreground
 * after an interrupted detection is intercepted instead of resuming the presenter. A business
 * retry limit held in RetryConfigHolder takes priority over that check. onDestroy stops detection
 * and releases the view and presenter.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.View;

import com.alibaba.security.biometrics.component.AudioSettingComponent;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;
import com.alibaba.security.biometrics.logic.view.ALBiometricsParentView;
import com.alibaba.security.biometrics.logic.view.AbsBiometricsParentView;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

/**
 * 活体组件
 */
@Component
public class BiometricsComponent extends BaseComponent<CameraDelegate, AbsBiometricsParentView, BiometricsPresenter>
        implements ComponentLifecycle {

    private static final String TAG = "ALBiometricsComponent";

    /**
     * 活体检测视图层
     */
    public AbsBiometricsParentView parentView;

    /**
     * 活体检测presenter
     */
    public BiometricsPresenter presenter;
    /**
     * 标记位，用于标识activity是否经历过onPause周期
     */
    public boolean isActivityOnPause = false;

    /**
     * 停止活体检测
     */
    public void stopDetect() {
        presenter.stopDetect();
    }

    /**
     * 显示活体检测错误信息
     *
     * @param detectError 错误
     */
    public void showDetectError(int detectError) {
        BiometricsLog.logDebug(TAG, "showDetectError", "start ... --detectError: " + detectError);
        // Detection is stopped first and the code is then handed to the view, whatever phase the
        // presenter is in.
        stopDetect();
        parentView.showError(detectError);
        BiometricsLog.logDebug(TAG, "showDetectError", "... end");
    }

    /**
     * 绑定View层
     *
     * @param activity   context
     * @param parentView 要绑定的上层View
     */
    public void bindParentView(Activity activity, AbsBiometricsParentView parentView) {
        this.parentView = parentView;
        // The presenter keeps its own reference to the view, which onPause later reads back
        // through presenter.view, so binding must happen before the first pause.
        presenter.view = this.parentView;
        parentView.setOnButtonClickListener(presenter);
        this.parentView.setPresenter(presenter);
        // Only these two concrete parent views take a detect-result listener; any other
        // AbsBiometricsParentView subclass gets the button listener and presenter but no result
        // callback.
        if (this.parentView instanceof ALBiometricsParentView) {
            ((ALBiometricsParentView) this.parentView).setOnDetectActionResultListener(presenter);
        } else if (this.parentView instanceof ALBiometricsDialogParentView) {
            ((ALBiometricsDialogParentView) this.parentView).setOnDetectActionResultListener(presenter);
        }
    }

    /**
     * 在Component生命周期onResume触发
     *
     * @param activity context
     * @return true, 拦截当前组件Component生命周期操作，详见{@link ComponentLifecycle}
     */
    @Override
    public boolean onResume(Activity activity) {
        BiometricsLog.logDebug(TAG, "onResume", "ALBiometricsComponent onResume");
        // The retry limit is checked before the pause flag, so once it is reached every resume
        // shows error 1070 and returns true without resuming the presenter.
        if (RetryConfigHolder.getInstance().reachBusinessRetryLimit) {
            BiometricsLog.logDebug(TAG, "onResume",  "... run ERROR_BUSINESS_RETRY_REACH_THRESHOLD_FIRST");
            showDetectError(1070);
            return true;
        } else if (isActivityOnPause &&
                presenter.phase != DetectPhase.PHASE_OPEN_DETECT_ERROR
                && presenter.phase != DetectPhase.PHASE_OPEN_DETECT_SUCCESS
                && presenter.phase != DetectPhase.PHASE_FINISH) {
            // Reached only after a pause in a non-terminal phase, when onPause has already shown
            // error 10004. The flag is cleared so the next resume proceeds normally, and true
            // skips resuming the presenter. After a pause in an error, success or finish phase the
            // flag stays set and this branch is skipped.
            isActivityOnPause = false;
            BiometricsLog.logDebug(TAG, "... run activityOnResume --isActivityOnPause: true");
            Analytics.getInstance().trackEvent("10029", null);
            return true;
        }
        presenter.resume();
        // The title bar sound toggle mirrors the shared AudioSettingComponent: muted disables it.
        boolean audioMuted = ComponentManager.getComponent(AudioSettingComponent.class).muted;
        parentView.setTitleBarSoundEnable(!audioMuted);
        return false;
    }

    /**
     * 在Component生命周期onCreate触发
     *
     * @param activity context
     * @return （参考{@link ComponentLifecycle}）：
     * true-拦截当前组件Component生命周期操作
     * false-不拦截当前组件Component生命周期操作
     */
    @Override
    public boolean onCreate(Activity activity, ALBiometricsParams params) {
        // The presenter exists only from here on; bindParentView, onResume and onPause all
        // dereference it.
        presenter = new BiometricsPresenter(activity);
        return false;
    }

    /**
     * 在Component生命周期onDestroy触发
     *
     * @param activity context
     * @return （参考{@link ComponentLifecycle}）：
     * true-拦截当前组件Component生命周期操作
     * false-不拦截当前组件Component生命周期操作
     */
    @Override
    public boolean onDestroy(Activity activity) {
        stopDetect();
        if (parentView != null) {
            parentView.onDestroy();
        }
        if (presenter != null) {
            presenter.release();
        }
        return false;
    }

    /**
     * 在Component生命周期onPause触发
     *
     * @param activity context
     * @return （参考{@link ComponentLifecycle}）：
     * true-拦截当前组件Component生命周期操作
     * false-不拦截当前组件Component生命周期操作
     */
    @Override
    public boolean onPause(Activity activity) {
        // Recorded before anything else so onResume can recognise a return from the background.
        isActivityOnPause = true;
        presenter.isActive = false;
        DetectPhase pauseePhase = presenter.phase;
        // A pause outside the three terminal phases interrupts a running detection, so the bound
        // view shows error 10004 and onResume's intercept branch keeps the user on that screen.
        if (pauseePhase != DetectPhase.PHASE_OPEN_DETECT_ERROR &&
                pauseePhase != DetectPhase.PHASE_OPEN_DETECT_SUCCESS &&
                pauseePhase != DetectPhase.PHASE_FINISH) {
            View presenterView = presenter.view;
            if (presenterView != null) {
                ((AbsBiometricsParentView) presenterView).showError(10004);
            }
        }
        presenter.stopDetect();
        return false;
    }
}
