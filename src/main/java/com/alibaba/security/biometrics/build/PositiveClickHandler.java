package com.alibaba.security.biometrics.build;

import android.view.View;

/**
 * Click on the dialog's positive button: hands the dialog to the builder's positive listener.
 */
public class PositiveClickHandler implements View.OnClickListener {
    public final ConfirmDialog confirmDialog;
    public final ConfirmDialog.Builder builder;

    public PositiveClickHandler(ConfirmDialog confirmDialog, ConfirmDialog.Builder builder) {
        this.confirmDialog = confirmDialog;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onPositiveClick(confirmDialog.dialog);
        }
    }
}
