package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

/**
 * Look of the liveness screen: its theme, where theme images are looked up first, and how the
 * screen slides out.
 */
public class ALBiometricsConfig {

    public final String theme;
    public final boolean outsideTheme;
    public final TransitionMode transitionMode;

    public ALBiometricsConfig(Builder builder) {
        this.theme = builder.theme;
        this.outsideTheme = builder.outsideTheme;
        this.transitionMode = builder.transitionMode;
    }

    public static class Builder {
        public String theme = "ic_blue";
        public boolean outsideTheme = false;
        public TransitionMode transitionMode = TransitionMode.NULL;

        public Builder setTheme(String theme) {
            this.theme = theme;
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig(this);
        }
    }
}
