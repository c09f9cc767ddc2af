/*
 * Closes the reflection check. For each message 6 frame it reads the detector's reflection
 * results. Once the result is 0 or at least 5 reflection frames exist, it copies the figures into
 * DetectManager's shared info and updates the stored failure count. It then either switches to
 * state 887 or dispatches 1061, and reports event 10040 with the raw brightness, eye and
 * illuminance figures. Frames that don't reach that gate are only logged.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

/**
 * 环境光反射检测结束状态
 */

public class ReflectDetectEndState extends DetectState {
    public ReflectDetectEndState(DetectStateMachine detectStateMachine) {
        super(detectStateMachine);
    }

    @Override
    public void enter() {
        ABLog.d("ReflectDetectEndState", "enter()");
        DetectManager.getInstance().setTotalStep(DetectContants.REFLECT_END);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 6:
                doReflectDetectEnd((ABFaceFrame) message.obj);
                return true;
            default:
                return false;
        }
    }

    /**
     * 环境光向后台发送反射光信息
     */
    private void doReflectDetectEnd(ABFaceFrame faceFrame) {
        ABLog.d("ReflectDetectEndState", "doReflectDetectEnd", "start ...");
        FaceDetectInfo faceDetectInfo = faceFrame.getDetectInfo();
        ABLog.d("ReflectDetectEndState", "doReflectDetectEnd", "... reflectlog detectInfo.getReflectResult"
                + "()" + faceDetectInfo.reflectResult
                + " ,detectInfo.reflectScore=" + faceDetectInfo.reflectScore
                + "\uff0cdetectInfo.reflectFrames=" + faceDetectInfo.reflectFrames
                + ", brightnessResult=" + faceDetectInfo.brightnessResult
                + ", reflectResult=" + faceDetectInfo.reflectResult);
        // Gate example: a non-zero result after 3 frames is ignored while more frames arrive, but
        // the same result after 5 frames is finalized.
        if (faceDetectInfo.reflectResult == 0 || faceDetectInfo.reflectFrames >= 5) {
            DetectManager.getInstance().getInfo().setReflectResult(faceDetectInfo.reflectResult);
            DetectManager.getInstance().getInfo().setReflectScore(faceDetectInfo.reflectScore);
            DetectManager.getInstance().getInfo().setReflectFaceResult(faceDetectInfo.brightnessResult);
            DetectManager.getInstance().getInfo().setReflectLeftEyeResult(faceDetectInfo.getLeftEyeResult());
            DetectManager.getInstance().getInfo().setReflectRightEyeResult(faceDetectInfo.getRightEyeResult());
            DetectManager.getInstance().getInfo().setReflectFrames(faceDetectInfo.reflectFrames);
            DetectManager.getInstance().getInfo().setIso(DetectManager.getInstance().getIso());
            DetectManager.getInstance().getInfo().setIlluminance(DetectManager.getInstance().illuminance);
            // 读取之前保存的反射失败次数
            DetectManager.getInstance().getInfo().setReflectPrevFailTimes(machine.faceDetector.host.getContext()
                    .getSharedPreferences("reflect", 0).getInt("abrpft", 0));
            // A zero result clears the saved failure count and moves straight to state 887,
            // without setting any adjust code.
            if (faceDetectInfo.reflectResult == 0) {
                machine.saveReflectFailTimes(0);
                machine.switchState(887);
            } else {
                // The count read from the "abrpft" preference goes up by one, for example 2
                // becomes 3, and is saved again through the machine.
                DetectManager.getInstance().getInfo()
                        .setReflectPrevFailTimes(DetectManager.getInstance().getInfo().getReflectPrevFailTimes() + 1);
                machine.saveReflectFailTimes(DetectManager.getInstance().getInfo().getReflectPrevFailTimes());
                // Adjust codes are checked in order and only the first match is set. 400 is set
                // when illuminance exceeds a positive threshold. 401 is set when the failure count
                // exceeds a positive threshold; for example threshold 2 and count 3 give 401. 402
                // is set when the reflection result is -1 or both eyes are -1. A threshold of 0
                // turns its check off.
                if (config.reflectILThreshold > 0 && DetectManager.getInstance().illuminance > 0
                        && DetectManager.getInstance().illuminance > config.reflectILThreshold) {
                    ABLog.d("ReflectDetectEndState", "doReflectDetectEnd",
                            "... setReflectAdjustCode:400,illuminance=" + DetectManager.getInstance().illuminance);
                    DetectManager.getInstance().getInfo().setReflectAdjustCode(400);
                } else if (config.reflectPrevFailThreshold > 0
                        && DetectManager.getInstance().getInfo().getReflectPrevFailTimes()
                        > config.reflectPrevFailThreshold) {
                    ABLog.d("ReflectDetectEndState", "doReflectDetectEnd", "... setReflectAdjustCode:401");
                    DetectManager.getInstance().getInfo().setReflectAdjustCode(401);
                    // After 401 the saved count restarts at 0, so the next failure counts as 1.
                    // The info object still holds the higher value.
                    machine.saveReflectFailTimes(0);
                } else if (DetectManager.getInstance().getInfo().getReflectResult() == -1
                        || (DetectManager.getInstance().getInfo().getReflectLeftEyeResult() == -1
                        && DetectManager.getInstance().getInfo().getReflectRightEyeResult() == -1)) {
                    ABLog.d("ReflectDetectEndState", "doReflectDetectEnd", "... setReflectAdjustCode:402");
                    DetectManager.getInstance().getInfo().setReflectAdjustCode(402);
                }
                // In mode 0, a failure with no adjust code dispatches 1061 instead of switching
                // states; any other mode always switches to 887.
                if (config.reflectMode == 0) {
                    if (DetectManager.getInstance().getInfo().getReflectAdjustCode() > 0) {
                        machine.switchState(887);
                    } else {
                        dispatcher.dispatch(1061);
                    }

                } else {
                    machine.switchState(887);
                }
            }

            // 上报反射光中间信息
            Bundle bundle = new Bundle();
            // This report is built for both passing and failing results, after the switch or
            // dispatch above has been requested.
            bundle.putInt("mode", config.reflectMode);
            bundle.putFloat("score", faceDetectInfo.reflectScore);
            bundle.putInt("frm", faceDetectInfo.reflectFrames);
            bundle.putInt("b_result", faceDetectInfo.brightnessResult);
            bundle.putFloat("b_score", faceDetectInfo.brightnessScore);
            bundle.putInt("b_frm", faceDetectInfo.brightnessFrames);
            bundle.putString("b_scores", faceDetectInfo.brightnessScores);
            bundle.putString("b_his", faceDetectInfo.brightnessHistory);
            bundle.putInt("e_result", faceDetectInfo.eyeResult);
            bundle.putInt("le_result", faceDetectInfo.getLeftEyeResult());
            bundle.putInt("re_result", faceDetectInfo.getRightEyeResult());
            bundle.putInt("e_frm", faceDetectInfo.eyeFrames);
            bundle.putInt("e_v_frm", faceDetectInfo.eyeValidFrames);
            bundle.putFloat("illuminance", DetectManager.getInstance().illuminance);
            bundle.putInt("il_p_t", config.reflectILThreshold);
            // Carries the incremented count even when the 401 branch has reset the saved value to
            // 0.
            bundle.putInt("p_f_times", DetectManager.getInstance().getInfo().getReflectPrevFailTimes());
            EventReporter.getInstance().report("10040", bundle);
        }
        ABLog.d("ReflectDetectEndState", "doReflectDetectEnd", "... end");
    }

    @Override
    public void exit() {
        ABLog.d("ReflectDetectEndState", "exit()");
    }
}
