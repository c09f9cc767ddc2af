package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

/**
 * The detection passed: the last frame is saved whole (gi) and as its face (li), and the result
 * goes to the host.
 */
public class DetectFinishState extends DetectState {

    public DetectFinishState(DetectStateMachine machine) {
        super(machine);
    }

    @Override
    public void enter() {
        ABLog.d("DetectFinishState", "enter()");
        session.setTotalStep(DetectContants.FINISH);
        ALBiometricsResult result = session.getInfo();
        ABFaceFrame frame = machine.lastFrame;
        result.gi = machine.faceDetector.toImage(frame, "global", false);
        result.li = machine.faceDetector.toImage(frame, "local", true);
        if (result.qi == null) {
            result.qi = result.gi;
        }
        dispatcher.onDetectSuccess(result);
    }

    @Override
    public boolean handleMessage(Message message) {
        return message.what == DetectContants.MSG_FRAME;
    }

    @Override
    public void exit() {
        ABLog.d("DetectFinishState", "exit()");
    }
}
