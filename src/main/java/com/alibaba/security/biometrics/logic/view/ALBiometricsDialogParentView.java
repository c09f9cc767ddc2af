package com.alibaba.security.biometrics.logic.view;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;

/**
 * The liveness screen as a box over the host's page: inset, on a dimmed background.
 */
public class ALBiometricsDialogParentView extends AbsBiometricsParentView {

    public ALBiometricsDialogParentView(Context context) {
        super(context);
        setPadding(48, 96, 48, 96);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
    }

    public void setOnDetectActionResultListener(DetectActionWidget.OnDetectActionResultListener listener) {
        actionWidget.listener = listener;
    }
}
