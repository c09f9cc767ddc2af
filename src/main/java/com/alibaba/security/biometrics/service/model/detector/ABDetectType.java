package com.alibaba.security.biometrics.service.model.detector;

/**
 * What the detector looks for in the frames. The order is fixed: the UI picks guides and texts by
 * ordinal.
 */
public enum ABDetectType {
    AIMLESS,
    BLINK,
    MOUTH,
    YAW,
    KEEP_STILL,
    YAW_LEFT,
    YAW_RIGHT,
    FACE_ADJUST,
    PITCH_UP,
    PITCH_DOWN,
    FAR_NEAR,
    NEAR_FAR,
    DONE,
    BLINK_STILL,
    MOUTH_STILL,
    YAW_STILL,
    PITCH_STILL
}
