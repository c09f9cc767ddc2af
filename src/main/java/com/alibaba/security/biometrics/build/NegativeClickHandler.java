package com.alibaba.security.biometrics.build;

import android.view.View;

/**
 * Click on the dialog's negative button: hands the dialog to the builder's negative listener.
 */
public class NegativeClickHandler implements View.OnClickListener {
    public final ConfirmDialog confirmDialog;
    public final ConfirmDialog.Builder builder;

    public NegativeClickHandler(ConfirmDialog confirmDialog, ConfirmDialog.Builder builder) {
        this.confirmDialog = confirmDialog;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onNegativeClick(confirmDialog.dialog);
        }
    }
}
