package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.result.ABActionResult;

/**
 * Asks the params' actions one after the other; a frame that shows the asked action done moves
 * on to the next, after the last one to the reflect step (or straight to the result).
 */
public class ActionDetectState extends DetectState {

    public ActionDetectState(DetectStateMachine machine) {
        super(machine);
    }

    @Override
    public void enter() {
        ABLog.d("ActionDetectState", "enter()");
        session.setTotalStep(DetectContants.ACTION);
        askAction();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != DetectContants.MSG_FRAME) {
            return false;
        }
        ABFaceFrame frame = (ABFaceFrame) message.obj;
        if (frame.facesDetected() <= 0) {
            dispatcher.dispatch(DetectContants.PROMPT_NO_FACE);
        } else if (!machine.faceDetector.hasValidFace(frame)) {
            dispatcher.dispatch(DetectContants.PROMPT_INVALID_FACE);
        } else {
            if (session.getInfo().qi == null) {
                session.getInfo().qi = machine.faceDetector.toImage(frame, "quality", false);
            }
            ABDetectType type = machine.faceDetector.detectType;
            if (machine.faceDetector.isActionDone(type, frame.getDetectInfo())) {
                actionDone(type, frame);
            }
        }
        return true;
    }

    private void actionDone(ABDetectType type, ABFaceFrame frame) {
        int index = machine.faceDetector.actionIndex;
        ABActionResult action = new ABActionResult(type);
        action.getIs().add(machine.faceDetector.toImage(frame, "action" + index, false));
        session.getInfo().getAs().add(action);
        machine.faceDetector.actionIndex = index + 1;
        if (machine.faceDetector.actionIndex < actions().length) {
            askAction();
        } else if (config.reflect) {
            machine.setStep(DetectContants.REFLECT_BEGIN);
        } else {
            machine.switchState(DetectContants.FINISH);
        }
    }

    private void askAction() {
        ABDetectType[] actions = actions();
        int index = machine.faceDetector.actionIndex;
        machine.setDetectType(index < actions.length ? actions[index] : ABDetectType.AIMLESS, true);
    }

    private ABDetectType[] actions() {
        return config.actions == null ? new ABDetectType[0] : config.actions;
    }

    @Override
    public void exit() {
        ABLog.d("ActionDetectState", "exit()");
    }
}
