package com.alibaba.security.biometrics.build;

/**
 * Where the liveness screen is: not started, detecting, showing an error, showing the pass, or
 * closed with its result sent.
 */
public enum DetectPhase {
    PHASE_INIT,
    PHASE_DETECTING,
    PHASE_OPEN_DETECT_ERROR,
    PHASE_OPEN_DETECT_SUCCESS,
    PHASE_FINISH
}
