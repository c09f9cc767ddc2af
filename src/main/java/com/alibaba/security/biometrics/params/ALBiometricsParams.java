package com.alibaba.security.biometrics.params;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;

/**
 * Settings of one liveness session.
 */
public class ALBiometricsParams {

    /** The actions asked of the user, in order. */
    public ABDetectType[] actions = {ABDetectType.BLINK, ABDetectType.MOUTH};

    /** Whether the screen-light (reflect) step follows the actions. */
    public boolean reflect = true;

    /** 0: a failed reflect step without an adjust code fails the session; else it passes on. */
    public int reflectMode = 0;

    /** Illuminance above which a failed reflect step is put down to the light (0: no limit). */
    public int reflectILThreshold = 0;

    /** Earlier reflect failures above which a failed one is put down to them (0: no limit). */
    public int reflectPrevFailThreshold = 0;

    /** Tries after which the business gets no more (0: no limit). */
    public int retryThreshold = 0;

    /** Reported with the result: whether a guide page and the adjust step were shown. */
    public boolean stepNav = false;
    public boolean stepAdjust = false;

    /** Theme and closing transition of the screen; null for the defaults. */
    public ALBiometricsConfig themeConfig;
}
