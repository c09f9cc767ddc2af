package com.alibaba.security.biometrics.build;

import android.app.Dialog;

/**
 * Positive click when the caller set no listener: closes the dialog.
 */
public class DefaultPositiveListener implements ConfirmDialog.PositiveClickListener {
    public final ConfirmDialog.Builder builder;

    public DefaultPositiveListener(ConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.dismiss();
    }
}
