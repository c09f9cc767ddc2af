package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

/**
 * Runs the detection: each camera frame is read by the face detector and handed, on the main
 * looper, to the state of the current step: the actions (ACTION), the reflect step
 * (REFLECT_BEGIN, REFLECT_END), then the result (FINISH).
 */
public class DetectStateMachine implements Handler.Callback {

    /**
     * The screen that runs the detection.
     */
    public interface Host {
        Context getContext();

        /** A prompt (DetectContants.isPrompt) or an error that ends the detection. */
        void dispatch(int code);

        /** The action of the given step is now asked of the user. */
        void onActionStep(int step, ABDetectType type);

        void onDetectSuccess(ALBiometricsResult result);
    }

    public final Host host;
    public final ALBiometricsParams config;
    public final FaceDetector faceDetector;
    public final Handler handler;
    public final SparseArray<DetectState> states = new SparseArray<DetectState>();

    public DetectState current;
    public int step;
    public boolean running;
    public ABFaceFrame lastFrame;

    public DetectStateMachine(Host host, ALBiometricsParams config) {
        this.host = host;
        this.config = config;
        this.faceDetector = new FaceDetector(host);
        this.handler = new Handler(Looper.getMainLooper(), this);
        states.put(DetectContants.ACTION, new ActionDetectState(this));
        states.put(DetectContants.REFLECT_BEGIN, new ReflectDetectBeginState(this));
        states.put(DetectContants.REFLECT_END, new ReflectDetectEndState(this));
        states.put(DetectContants.FINISH, new DetectFinishState(this));
    }

    /** Starts a new session at the first action. */
    public void start() {
        stop();
        DetectManager.getInstance().reset();
        running = true;
        setStep(DetectContants.ACTION);
    }

    public void stop() {
        running = false;
        handler.removeMessages(DetectContants.MSG_FRAME);
        if (current != null) {
            current.exit();
            current = null;
        }
    }

    /** Reads a camera frame and hands it to the current step. */
    public void onFrame(byte[] data, int width, int height) {
        if (!running) {
            return;
        }
        lastFrame = faceDetector.detect(data, width, height);
        sendFrame(step, lastFrame);
    }

    /** Queues the frame for the state of the step; a state that is no longer current drops it. */
    public void sendFrame(int step, ABFaceFrame frame) {
        handler.sendMessage(handler.obtainMessage(DetectContants.MSG_FRAME, step, 0, frame));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (running && current != null && msg.arg1 == step) {
            return current.handleMessage(msg);
        }
        return true;
    }

    /** Moves the detection to a step: the detector measures for it and its state takes over. */
    public void setStep(int step) {
        faceDetector.setStep(step);
        switchState(step);
    }

    public void switchState(int id) {
        if (!running) {
            return;
        }
        if (current != null) {
            current.exit();
        }
        step = id;
        current = states.get(id);
        if (current != null) {
            current.enter();
        }
    }

    /** The detector looks for this action now; with show, the user is asked for it. */
    public void setDetectType(ABDetectType type, boolean show) {
        faceDetector.detectType = type;
        if (show) {
            host.onActionStep(faceDetector.actionIndex, type);
        }
    }

    /** The face was steady for two frames at least. */
    public boolean isReady() {
        return faceDetector.faceFrames >= 2;
    }

    /** Keeps the count of failed reflect steps for later sessions. */
    public void saveReflectFailTimes(int times) {
        host.getContext().getSharedPreferences("reflect", 0).edit().putInt("abrpft", times).apply();
    }
}
