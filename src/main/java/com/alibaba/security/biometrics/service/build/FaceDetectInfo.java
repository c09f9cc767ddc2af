package com.alibaba.security.biometrics.service.build;

/**
 * What the detector read from one frame, and the reflect step's scores so far.
 */
public class FaceDetectInfo {

    /** Face box (0..1 of the frame), brightness, eyes (1 open, 0 closed, -1 no face), mouth, turn. */
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float brightness;
    public int leftEye = -1;
    public int rightEye = -1;
    public float mouth;
    public float yaw;
    public float pitch;
    /** How far the face moved since the last frame, in pixels. */
    public float speed;

    /** Reflect step: 0 pass, 1 fail, -1 not known yet. */
    public int reflectResult = -1;
    public float reflectScore;
    public int reflectFrames;
    public int brightnessResult = -1;
    public float brightnessScore;
    public int brightnessFrames;
    public String brightnessScores = "";
    public String brightnessHistory = "";
    public int eyeResult = -1;
    public int eyeFrames;
    public int eyeValidFrames;

    public int getLeftEyeResult() {
        return leftEye;
    }

    public int getRightEyeResult() {
        return rightEye;
    }

    public float getSpeed() {
        return speed;
    }
}
