/*
 * Implements PlatformApi by forwarding each call, and returning its result, to a ModernPlatform or
 * a LegacyPlatform chosen by DisplayUtil.isRotationMode().
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

public class PlatformProxy implements PlatformApi {
    public PlatformApi delegate;

    public PlatformProxy(Context context) {
        // The choice is made once here, so a later change of rotation mode does not affect this
        // proxy.
        if (DisplayUtil.isRotationMode()) {
            delegate = new ModernPlatform(context);
        } else {
            delegate = new LegacyPlatform(context);
        }
    }

    @Override
    public int getState() {
        return delegate.getState();
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        return delegate.setEnabled(enabled);
    }
}
