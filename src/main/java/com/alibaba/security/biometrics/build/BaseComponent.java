package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.params.ALBiometricsParams;

/**
 * Base of the components, typed by the camera, view and presenter they drive; every lifecycle
 * step lets the call go on.
 */
public abstract class BaseComponent<C, V, P> implements ComponentLifecycle {

    @Override
    public boolean onCreate(Activity activity, ALBiometricsParams params) {
        return false;
    }

    @Override
    public boolean onResume(Activity activity) {
        return false;
    }

    @Override
    public boolean onPause(Activity activity) {
        return false;
    }

    @Override
    public boolean onDestroy(Activity activity) {
        return false;
    }
}
