package com.alibaba.security.biometrics;

import com.alibaba.security.biometrics.params.ALBiometricsParams;

/**
 * The running liveness session: the host sets I_ABManager, with its params and listener, before
 * it starts the liveness screen.
 */
public class ALBiometricsRuntime {

    public static ALBiometricsRuntime I_ABManager;

    public ALBiometricsParams detectConfig;

    public LivenessListener listener;

    public ALBiometricsRuntime(ALBiometricsParams detectConfig, LivenessListener listener) {
        this.detectConfig = detectConfig;
        this.listener = listener;
    }
}
