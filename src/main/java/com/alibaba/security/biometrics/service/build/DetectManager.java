package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

/**
 * State of the running detection session: its step, the reflect step's timing and face speeds,
 * the light measures, and the result being built.
 */
public class DetectManager {

    public static DetectManager instance;

    public int totalStep;
    public long reflectBeginTime;
    public float currentSpeed = -1f;
    public float lastSpeed = -1f;
    /** Ambient light in lux; 0 when not measured. */
    public float illuminance;
    /** Camera ISO; 0 when not known. */
    public int iso;
    public int reflectCount;
    public int detectType;
    public ALBiometricsResult info = new ALBiometricsResult();

    public static synchronized DetectManager getInstance() {
        if (instance == null) {
            instance = new DetectManager();
        }
        return instance;
    }

    /** Starts a new session: a new result and no step. */
    public void reset() {
        totalStep = 0;
        reflectCount = 0;
        detectType = 0;
        currentSpeed = -1f;
        lastSpeed = -1f;
        info = new ALBiometricsResult();
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getIso() {
        return iso;
    }

    public ALBiometricsResult getInfo() {
        return info;
    }
}
