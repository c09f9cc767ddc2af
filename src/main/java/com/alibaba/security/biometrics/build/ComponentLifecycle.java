package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.params.ALBiometricsParams;

/**
 * Lifecycle of the liveness screen as each component sees it; true stops the call from going on
 * to the components after this one.
 */
public interface ComponentLifecycle {

    boolean onCreate(Activity activity, ALBiometricsParams params);

    boolean onResume(Activity activity);

    boolean onPause(Activity activity);

    boolean onDestroy(Activity activity);
}
