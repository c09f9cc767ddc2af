package com.alibaba.security.biometrics.build;

/**
 * The screen's auto-rotation setting: read it (1 on, 0 off, -1 unknown) and switch it.
 */
public interface PlatformApi {

    int getState();

    boolean setEnabled(boolean enabled);
}
