package com.alibaba.security.biometrics.logic.view;

import android.content.Context;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;

/**
 * The full-screen liveness screen.
 */
public class ALBiometricsParentView extends AbsBiometricsParentView {

    public ALBiometricsParentView(Context context) {
        super(context);
    }

    public void setOnDetectActionResultListener(DetectActionWidget.OnDetectActionResultListener listener) {
        actionWidget.listener = listener;
    }
}
