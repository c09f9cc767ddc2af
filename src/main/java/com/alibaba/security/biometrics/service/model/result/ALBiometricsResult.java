package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a liveness session hands back: its actions with their images, the best face image (qi),
 * the whole frame (gi), the face cut out of it (li), and the reflect step's scores.
 */
public class ALBiometricsResult implements Serializable {

    public List<ABActionResult> as = new ArrayList<ABActionResult>();
    public ABImageResult qi;
    public ABImageResult gi;
    public ABImageResult li;

    public int reflectResult = -1;
    public float reflectScore;
    public int reflectFaceResult;
    public int reflectLeftEyeResult;
    public int reflectRightEyeResult;
    public int reflectFrames;
    public int iso;
    public float illuminance;
    public int reflectPrevFailTimes;
    public int reflectAdjustCode;

    public List<ABActionResult> getAs() {
        return as;
    }

    public ABImageResult getQi() {
        return qi;
    }

    public ABImageResult getGi() {
        return gi;
    }

    public ABImageResult getLi() {
        return li;
    }

    public void setReflectResult(int reflectResult) {
        this.reflectResult = reflectResult;
    }

    public int getReflectResult() {
        return reflectResult;
    }

    public void setReflectScore(float reflectScore) {
        this.reflectScore = reflectScore;
    }

    public void setReflectFaceResult(int reflectFaceResult) {
        this.reflectFaceResult = reflectFaceResult;
    }

    public void setReflectLeftEyeResult(int reflectLeftEyeResult) {
        this.reflectLeftEyeResult = reflectLeftEyeResult;
    }

    public int getReflectLeftEyeResult() {
        return reflectLeftEyeResult;
    }

    public void setReflectRightEyeResult(int reflectRightEyeResult) {
        this.reflectRightEyeResult = reflectRightEyeResult;
    }

    public int getReflectRightEyeResult() {
        return reflectRightEyeResult;
    }

    public void setReflectFrames(int reflectFrames) {
        this.reflectFrames = reflectFrames;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public void setIlluminance(float illuminance) {
        this.illuminance = illuminance;
    }

    public void setReflectPrevFailTimes(int reflectPrevFailTimes) {
        this.reflectPrevFailTimes = reflectPrevFailTimes;
    }

    public int getReflectPrevFailTimes() {
        return reflectPrevFailTimes;
    }

    public void setReflectAdjustCode(int reflectAdjustCode) {
        this.reflectAdjustCode = reflectAdjustCode;
    }

    public int getReflectAdjustCode() {
        return reflectAdjustCode;
    }
}
