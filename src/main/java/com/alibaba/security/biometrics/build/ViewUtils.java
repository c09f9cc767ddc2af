/*
 * Static, stateless helpers for the face-detection screens. They map a detection action type to
 * its guide animation and prompt text, parse colors, start and stop frame animations, fade views
 * in and choose activity transitions. They also open the app's settings page, toggle force-dark
 * and report a finished detection to analytics and the listener. The action and transition helpers
 * switch on enum ordinals, so their results depend on the declaration order of ABDetectType and
 * TransitionMode.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.transition.TransitionMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 资源控制类
 */
public class ViewUtils {
    /**
     * 启动动画并获取动画总时长
     *
     * @param imageView 需要获取的视图
     */
    @SuppressWarnings("deprecation")
    public static int getAnimationDuration(ImageView imageView) {
        // Returns -1 when the image has no AnimationDrawable; otherwise it sums the frame
        // durations, so three frames of 100 ms give 300.
        int duration = -1;
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                // Starting the animation is a side effect of asking for its length; stopAnimation
                // halts it.
                animationDrawable.start();
                AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
                duration = 0;
                if (anim != null) {
                    int frameCount = anim.getNumberOfFrames();
                    for (int i = 0; i < frameCount; i++) {
                        duration += anim.getDuration(i);
                    }
                }
            }
        }
        return duration;
    }

    /**
     * 根据类型返回对应的 tip动画资源id
     *
     * @param type 类型
     * @return 引导动画资源id
     */
    public static int getGuideAnimRes(ABDetectType type) {
        int displayImageId = -1;
        // A null type or an ordinal not listed below leaves -1.
        if (type != null) {
            // 按动作类型的序号分类，其余返回 -1
            switch (type.ordinal()) {
                // 点头动作
                case 8:
                case 9:
                case 16: {
                    displayImageId = R.drawable.face_guide_pitch_anim;
                    break;
                }
                // 摇头动作
                case 3:
                case 5:
                case 6:
                case 15: {
                    displayImageId = R.drawable.face_guide_yaw_anim;
                    break;
                }
                // 眨眼动作
                case 1:
                case 13: {
                    displayImageId = R.drawable.face_guide_blink_anim;
                    break;
                }
                // 张口动作
                case 2:
                case 14: {
                    displayImageId = R.drawable.face_guide_mouth_anim;
                    break;
                }
                default:
                    break;
            }
        }
        return displayImageId;
    }

    /**
     * int to Color
     *
     * @param color color string
     */
    public static int parseColor(String color) {
        // Returns 0 when Color.parseColor rejects the string, so a failed parse and fully
        // transparent black both come back as 0.
        int c = 0;
        try {
            BiometricsLog.logDebug("ColorUtils color:" + color);
            c = Color.parseColor(color);
        } catch (Exception e) {
            BiometricsLog.logError("ColorUtils color error:" + color);
        }
        return c;
    }

    /**
     * Get the prompt string corresponding to the actin
     *
     * @param context 用于获取资源的视图
     * @param type    ABDetectType
     * @return 可支持的动作提示文字，不支持的动作返回空字符串
     */
    public static String getActionText(View context, ABDetectType type) {
        // The view is used only to reach resources. Unlike getGuideAnimRes, ordinals 8 and 9 get
        // different texts (raise head and pitch down), and 3/15, 5 and 6 separate either-way, left
        // and right turns. A null type, ordinal 0 or any unlisted ordinal returns an empty string.
        String strActionText = "";
        if (type != null) {
            switch (type.ordinal()) {
                case 1:
                case 13:
                    strActionText = context.getResources().getString(R.string.face_detect_action_blink);
                    break;
                case 3:
                case 15:
                    strActionText = context.getResources().getString(
                            R.string.face_detect_action_turn_right_or_left);
                    break;
                case 5:
                    strActionText = context.getResources().getString(
                            R.string.face_detect_action_turn_left);
                    break;
                case 6:
                    strActionText = context.getResources().getString(
                            R.string.face_detect_action_turn_right);
                    break;
                case 2:
                case 14:
                    strActionText = context.getResources().getString(
                            R.string.face_detect_action_mounth);
                    break;
                case 8:
                case 16:
                    strActionText = context.getResources().getString(
                            R.string.face_detect_action_raise_head);
                    break;
                case 9:
                    strActionText = context.getResources().getString(
                            R.string.face_detect_action_pitch_down_head);
                    break;
                case 0:
                default:
                    break;
            }
        }
        return strActionText;
    }

    /**
     * Sends event 10031 with succ 1 for result 0 and succ 0 otherwise, plus the reason, the retry
     * count and, when a manager config exists, the navigation and adjust step flags. A non-zero
     * result also reaches the manager listener's onFinish in the finally block, even if reporting
     * threw.
     */
    public static void sendResponse(final int result) {
        BiometricsLog.logDebug("ABLogSender", "sendResponse", "start ... --resultType: " + result);
        try {
            int retryTimes = 0;
            // Retry count stays 0 when ComponentManager has no RetryConfigHolder.
            if (ComponentManager.getComponent(RetryConfigHolder.class) != null) {
                retryTimes = ComponentManager.getComponent(RetryConfigHolder.class).getConfig().retryTimes;
            }
            if (result == 0) {
                Bundle params = new Bundle();
                params.putInt("succ", 1);
                params.putInt("reason", result);
                params.putInt("retry_tt", retryTimes);
                if (null != ALBiometricsRuntime.I_ABManager
                        && null != ALBiometricsRuntime.I_ABManager.detectConfig) {
                    params.putInt("time_show_nav", ALBiometricsRuntime.I_ABManager.detectConfig.stepNav ? 1 : 0);
                    params.putInt("time_adj_enable", ALBiometricsRuntime.I_ABManager.detectConfig.stepAdjust ? 1 : 0);
                }
                Analytics.getInstance().report("10031", params);
            } else {
                Bundle params = new Bundle();
                params.putInt("succ", 0);
                params.putInt("reason", result);
                params.putInt("retry_tt", retryTimes);
                if (null != ALBiometricsRuntime.I_ABManager
                        && null != ALBiometricsRuntime.I_ABManager.detectConfig) {
                    params.putInt("time_show_nav", ALBiometricsRuntime.I_ABManager.detectConfig.stepNav ? 1 : 0);
                    params.putInt("time_adj_enable", ALBiometricsRuntime.I_ABManager.detectConfig.stepAdjust ? 1 : 0);
                }
                Analytics.getInstance().report("10031", params);
            }
            // This result also sends a second, parameterless event.
            if (result == 159) {
                Analytics.getInstance().report("10030", null);
            }
        } catch (Throwable e) {
            Analytics.getInstance().reportError(e);
            BiometricsLog.logInfo("ABLogSender", "sendResponse error" + e.getMessage());
        } finally {
            // 非成功结果时通知监听器结束
            if (result != 0) {
                if (null != ALBiometricsRuntime.I_ABManager
                        && null != ALBiometricsRuntime.I_ABManager.listener) {
                    ALBiometricsRuntime.I_ABManager.listener
                            .onFinish(result);
                }
            }
        }
        BiometricsLog.logDebug("ABLogSender", "sendResponse", "... end");
    }

    /**
     * Takes effect only when called right after startActivity or finish. A null mode and ordinal 0
     * both turn the animation off, ordinals 1 to 4 pick right, left, bottom and top slide pairs,
     * and any other ordinal keeps the system default.
     */
    public static void applyTransition(final Activity activity, TransitionMode mode) {
        if (null == mode) {
            activity.overridePendingTransition(0, 0);
        } else {
            switch (mode.ordinal()) {
                case 1:
                    activity.overridePendingTransition(R.anim.anim_face_right_in, R.anim.anim_face_right_out);
                    break;
                case 2:
                    activity.overridePendingTransition(R.anim.anim_face_left_in, R.anim.anim_face_left_out);
                    break;
                case 3:
                    activity.overridePendingTransition(R.anim.anim_face_bottom_in, R.anim.anim_face_bottom_out);
                    break;
                case 4:
                    activity.overridePendingTransition(R.anim.anim_face_top_in, R.anim.anim_face_top_out);
                    break;
                case 0:
                    activity.overridePendingTransition(0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    public static void gotoSetting(Context context) {
        BiometricsLog.logDebug("SettingUtils", "gotoSetting", "start ...");
        Intent localIntent = new Intent();
        // Opens this app's details page in system settings; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
        BiometricsLog.logDebug("SettingUtils", "gotoSetting", "... end");
    }


    public static void startAlphaAnimation(View view, float startAlpha, float endAlpha, int duration, Animation.AnimationListener listener) {
        Animation anim = new AlphaAnimation(startAlpha, endAlpha);
        // Fill before and after keep the start alpha applied until the animation runs and the end
        // alpha after it ends, instead of snapping back to the view's own alpha.
        anim.setFillBefore(true);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    /**
     * Fade-in with no end listener.
     */
    public static void showView(View v, int duration) {
        showViewAnimated(v, duration, null);
    }

    public static void showViewAnimated(View v, int duration, Animation.AnimationListener listener) {
        if (null != v) {
            try {
                // Below API 11 the view is made visible at full alpha at once, and the listener
                // gets onAnimationEnd with a null animation instead of a fade.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    v.setVisibility(View.VISIBLE);
                    v.setAlpha(1);
                    if (listener != null) {
                        listener.onAnimationEnd(null);
                    }
                } else {
                    // Fades from 0 to 1; the wrapper makes the view visible as the fade starts and
                    // fixes its final state at the end.
                    startAlphaAnimation(v, 0, 1, duration,
                            new VisibilityAnimationListener(v, listener));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void setForceDarkAllowed(Window window, boolean allowed) {
        if (window == null) {
            return;
        }
        // setForceDarkAllowed exists on View from API 29, hence the check above 28; reflection
        // looks it up at run time, and any failure is only printed.
        if (Build.VERSION.SDK_INT > 28) {
            try {
                View decorView = window.getDecorView();
                Method method = decorView.getClass().getMethod("setForceDarkAllowed", boolean.class);
                method.invoke(decorView, allowed);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns Object, so callers cast to the expected view type; the result is null when the id is
     * not found or the lookup throws.
     */
    public static Object findView(View layout, int id) {
        Object resId = null;
        try {
            resId = layout.findViewById(id);
        } catch (Exception e) {
            BiometricsLog.logError(e.toString());
        }
        return resId;
    }

    /**
     * Only an AnimationDrawable is stopped; a null view or any other drawable is ignored.
     */
    public static void stopAnimation(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.stop();
            }
        }
    }
}
