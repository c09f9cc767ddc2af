package com.alibaba.security.biometrics.component;

import com.alibaba.security.biometrics.build.BaseComponent;
import com.alibaba.security.biometrics.build.Component;

/**
 * Holds whether the liveness screen's sound is off; the title bar's sound button flips it.
 */
@Component
public class AudioSettingComponent extends BaseComponent<Object, Object, Object> {

    public boolean muted = false;
}
