package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.logic.view.ALBiometricsParentView;

/**
 * The liveness screen, started by the host once it has set ALBiometricsRuntime.I_ABManager: the
 * components get its lifecycle and the screen is bound to the liveness component.
 */
public class LivenessActivity extends Activity {
    public ALBiometricsParentView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentManager.init();
        ComponentManager.onCreate(this, ALBiometricsRuntime.I_ABManager.detectConfig);
        view = new ALBiometricsParentView(this);
        ComponentManager.getComponent(BiometricsComponent.class).bindParentView(this, view);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentManager.onResume(this);
    }

    @Override
    protected void onPause() {
        ComponentManager.onPause(this);
        super.onPause();
    }

    /** The system back key does what the screen's back button does. */
    @Override
    public void onBackPressed() {
        ComponentManager.getComponent(BiometricsComponent.class).presenter.onBackClick();
    }

    @Override
    protected void onDestroy() {
        ComponentManager.onDestroy(this);
        super.onDestroy();
    }
}
