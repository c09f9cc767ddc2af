/*
 * Waits for a steady face before handing off to reflection detection. enter resets the wait
 * counter, stores the start time in the shared DetectManager and sets both speed samples to -1.
 * Each message 6 that carries a frame goes to doReflectDetectStart, which weighs elapsed time,
 * face speed, open eyes and machine readiness, and when they allow it calls startReflectDetect.
 * That call switches the detect type, resets the session's reflect count, reports event 10039,
 * sets step 9 and forwards the frame. Other message codes return false and are left unhandled by
 * this state.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

/**
 * 环境光开始状态
 */

public class ReflectDetectBeginState extends DetectState {
    public int reflectWaitFrames = 0;

    public ReflectDetectBeginState(DetectStateMachine detectStateMachine) {
        super(detectStateMachine);
    }

    @Override
    public void enter() {
        ABLog.d("ReflectDetectBeginState", "enter()");
        reflectWaitFrames = 0;
        DetectManager.getInstance().setTotalStep(DetectContants.REFLECT_BEGIN);
        DetectManager.getInstance().reflectBeginTime = System.currentTimeMillis();
        // -1 means no sample yet, so the averaged speed below stays -1 until two frames with faces
        // have been seen.
        DetectManager.getInstance().currentSpeed = DetectManager.getInstance().lastSpeed = -1f;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 6:
                if (message.obj != null) {
                    doReflectDetectStart((ABFaceFrame) message.obj);
                }
                return true;
            default:
                return false;
        }

    }

    /**
     * 环境光检测开始检测
     */
    private void doReflectDetectStart(ABFaceFrame faceFrame) {
        ABLog.d("ReflectDetectBeginState", "doReflectDetectStart", "start ...");
        if (faceFrame.getDetectInfo() != null) {
            long interval = System.currentTimeMillis() - DetectManager.getInstance().reflectBeginTime;
            if (faceFrame.facesDetected() > 0) {
                ABLog.d("ReflectDetectBeginState", "doReflectDetectStart", "... frame.facesDetected() > 0");
                float faceSpeed = faceFrame.getDetectInfo().getSpeed();
                // Averages the two earlier samples before the new one is shifted in; for example
                // last=10 and current=30 give 20. The result feeds only the log line.
                float lastAvgSpeed = DetectManager.getInstance().lastSpeed < 0 || DetectManager.getInstance().currentSpeed < 0 ? -1.0f : (DetectManager.getInstance().lastSpeed + DetectManager.getInstance().currentSpeed) / 2;
                // Slides the two-sample window: the current speed becomes the last one, and this
                // frame's speed becomes current.
                DetectManager.getInstance().lastSpeed = DetectManager.getInstance().currentSpeed;
                DetectManager.getInstance().currentSpeed = faceSpeed;
                boolean eyeOpen = machine.faceDetector.isEyeOpen(faceFrame.getDetectInfo());
                ABLog.d("ReflectDetectBeginState", "doReflectDetectStart", "... faceSpeed=" + faceSpeed
                        + ", lastAvgSpeed=" + lastAvgSpeed
                        + ", eyeOpen=" + eyeOpen
                        + ", waitingTime=" + interval);

                // For the first 2000 ms an invalid face dispatches 1008 instead of starting, even
                // though the timeout branch opens at 1200 ms. A frame at 1500 ms with an invalid
                // face still gets 1008, while one at 2500 ms starts detection.
                if (!machine.faceDetector.hasValidFace(faceFrame) && interval <= 2000) {
                    dispatcher.dispatch(1008);
                } else if ((faceSpeed < 20f && eyeOpen && machine.isReady()) || interval >= 1200) {
                    // 人脸稳定且睁眼，或等待超时，开始反射检测
                    startReflectDetect(1, faceFrame);
                }
            } else {
                ABLog.d("ReflectDetectBeginState", "doReflectDetectStart", "... frame.facesDetected() <= 0, reflectWaitFrames=" + reflectWaitFrames);
                // With no face at all, the state waits until the first frame at or after 3000 ms
                // and then starts anyway.
                if (interval >= 3000) {
                    startReflectDetect(1, faceFrame);
                }
            }
        }

        ABLog.d("ReflectDetectBeginState", "doReflectDetectStart", "... end");
    }

    /**
     * 开始环境光检测幅度
     */
    public final void startReflectDetect(int detectType, ABFaceFrame faceFrame) {
        ABLog.d("ReflectDetectBeginState", "startReflectDetect", "start ... --detectType: " + detectType);
        try {
            // If any of these steps throws, the error is logged and reported and 500 is
            // dispatched; steps already run are not undone.
            machine.setDetectType(ABDetectType.AIMLESS, false);
            session.reflectCount = 0;
            session.detectType = detectType;
            EventReporter.getInstance().report("10039", new Bundle());
            machine.setStep(9);
            // Passes the current frame on with code 9 right after the step change.
            machine.sendFrame(9, faceFrame);
        } catch (Throwable e) {
            ABLog.e("ReflectDetectBeginState", e);
            EventReporter.getInstance().reportError(e);
            dispatcher.dispatch(500);
        }
        ABLog.d("ReflectDetectBeginState", "startReflectDetect", "... end");
    }

    @Override
    public void exit() {
        ABLog.d("ReflectDetectBeginState", "exit()");
    }
}
