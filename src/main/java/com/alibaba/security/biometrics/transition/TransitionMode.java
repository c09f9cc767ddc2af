package com.alibaba.security.biometrics.transition;

/**
 * How the liveness screen slides out when it closes; the order is fixed (ViewUtils uses ordinals).
 */
public enum TransitionMode {
    NULL,
    RIGHT,
    LEFT,
    BOTTOM,
    TOP
}
