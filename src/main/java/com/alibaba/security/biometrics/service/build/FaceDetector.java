package com.alibaba.security.biometrics.service.build;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads frames through the native detector, judges faces and actions, scores the reflect step
 * over its frames, and saves frames as JPEG images.
 */
public class FaceDetector {

    /** How far a face must turn, tilt or open its mouth for an action to count. */
    public static final float ACTION_THRESHOLD = 0.3f;

    public final DetectStateMachine.Host host;
    public ABDetectType detectType = ABDetectType.AIMLESS;
    public int actionIndex;
    /** Face frames seen in the current step. */
    public int faceFrames;
    public boolean reflecting;
    public float lastCenterX = -1;
    public float lastCenterY = -1;
    public float minBrightness;
    public float maxBrightness;
    public float sumBrightness;
    public FaceDetectInfo reflectInfo = new FaceDetectInfo();

    public FaceDetector(DetectStateMachine.Host host) {
        this.host = host;
    }

    /** A new step: the counts start again; the reflect scores are kept only in REFLECT_END. */
    public void setStep(int step) {
        faceFrames = 0;
        reflecting = step == DetectContants.REFLECT_END;
        if (reflecting) {
            reflectInfo = new FaceDetectInfo();
            minBrightness = 255;
            maxBrightness = 0;
            sumBrightness = 0;
        }
        if (step == DetectContants.ACTION) {
            actionIndex = 0;
        }
    }

    public ABFaceFrame detect(byte[] data, int width, int height) {
        float[] r = ALBiometricsJni.detect(data, width, height);
        FaceDetectInfo info = reflecting ? reflectInfo : new FaceDetectInfo();
        int faces = (int) r[ALBiometricsJni.FACES];
        info.left = r[ALBiometricsJni.LEFT];
        info.top = r[ALBiometricsJni.TOP];
        info.right = r[ALBiometricsJni.RIGHT];
        info.bottom = r[ALBiometricsJni.BOTTOM];
        info.brightness = r[ALBiometricsJni.BRIGHTNESS];
        info.leftEye = (int) r[ALBiometricsJni.LEFT_EYE];
        info.rightEye = (int) r[ALBiometricsJni.RIGHT_EYE];
        info.mouth = r[ALBiometricsJni.MOUTH];
        info.yaw = r[ALBiometricsJni.YAW];
        info.pitch = r[ALBiometricsJni.PITCH];
        info.speed = 0;
        if (faces > 0) {
            faceFrames++;
            float centerX = (info.left + info.right) / 2;
            float centerY = (info.top + info.bottom) / 2;
            if (lastCenterX >= 0) {
                float dx = (centerX - lastCenterX) * width;
                float dy = (centerY - lastCenterY) * height;
                info.speed = (float) Math.sqrt(dx * dx + dy * dy);
            }
            lastCenterX = centerX;
            lastCenterY = centerY;
            if (reflecting) {
                scoreReflect(info);
            }
        } else {
            lastCenterX = -1;
            lastCenterY = -1;
        }
        return new ABFaceFrame(data, width, height, faces, info);
    }

    /**
     * The screen light changes during the reflect step, so a real face's brightness follows it:
     * the step passes when the brightness spread over its frames is at least a tenth of the scale.
     */
    private void scoreReflect(FaceDetectInfo info) {
        info.reflectFrames++;
        minBrightness = Math.min(minBrightness, info.brightness);
        maxBrightness = Math.max(maxBrightness, info.brightness);
        sumBrightness += info.brightness;
        info.reflectScore = (maxBrightness - minBrightness) / 255f;
        info.reflectResult = info.reflectFrames >= 2 && info.reflectScore >= 0.1f ? 0 : 1;
        int brightness = Math.round(info.brightness);
        info.brightnessHistory = append(info.brightnessHistory, String.valueOf(brightness));
        info.brightnessScores = append(info.brightnessScores, String.valueOf(brightness / 255f));
        if (brightness >= 60 && brightness <= 240) {
            info.brightnessFrames++;
        }
        info.brightnessScore = sumBrightness / info.reflectFrames / 255f;
        info.brightnessResult = info.brightnessFrames * 2 >= info.reflectFrames ? 0 : 1;
        if (info.leftEye >= 0 && info.rightEye >= 0) {
            info.eyeFrames++;
            if (info.leftEye == 1 && info.rightEye == 1) {
                info.eyeValidFrames++;
            }
        }
        info.eyeResult = info.eyeValidFrames * 2 >= info.eyeFrames ? 0 : 1;
    }

    private static String append(String list, String value) {
        return list.length() == 0 ? value : list + "," + value;
    }

    public boolean isEyeOpen(FaceDetectInfo info) {
        return info.leftEye == 1 && info.rightEye == 1;
    }

    /** A face that fills at least a fifth of the frame's width and is neither dark nor glaring. */
    public boolean hasValidFace(ABFaceFrame frame) {
        FaceDetectInfo info = frame.getDetectInfo();
        return frame.facesDetected() > 0 && info.right - info.left >= 0.2f
                && info.brightness >= 60 && info.brightness <= 250;
    }

    /** Whether the frame shows the action done. */
    public boolean isActionDone(ABDetectType type, FaceDetectInfo info) {
        switch (type) {
            case BLINK:
            case BLINK_STILL:
                return info.leftEye == 0 && info.rightEye == 0;
            case MOUTH:
            case MOUTH_STILL:
                return info.mouth > ACTION_THRESHOLD;
            case YAW:
            case YAW_STILL:
                return Math.abs(info.yaw) > ACTION_THRESHOLD;
            case YAW_LEFT:
                return info.yaw < -ACTION_THRESHOLD;
            case YAW_RIGHT:
                return info.yaw > ACTION_THRESHOLD;
            case PITCH_UP:
            case PITCH_STILL:
                return info.pitch > ACTION_THRESHOLD;
            case PITCH_DOWN:
                return info.pitch < -ACTION_THRESHOLD;
            default:
                return true;
        }
    }

    /**
     * Saves the frame, or only its face box with crop, as a JPEG under files/biometrics/.
     */
    public ABImageResult toImage(ABFaceFrame frame, String name, boolean crop) {
        if (frame == null) {
            return null;
        }
        Rect rect = new Rect(0, 0, frame.width, frame.height);
        FaceDetectInfo info = frame.getDetectInfo();
        if (crop && frame.facesDetected() > 0) {
            rect = new Rect((int) (info.left * frame.width), (int) (info.top * frame.height),
                    (int) (info.right * frame.width), (int) (info.bottom * frame.height));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(frame.data, ImageFormat.NV21, frame.width, frame.height, null).compressToJpeg(rect, 90, out);
        byte[] jpeg = out.toByteArray();
        File file = new File(host.getContext().getFilesDir(), "biometrics/" + name + ".jpg");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(file);
            os.write(jpeg);
            os.close();
        } catch (Exception e) {
            ABLog.e("FaceDetector", e);
        }
        return new ABImageResult(file.getAbsolutePath(), jpeg);
    }
}
