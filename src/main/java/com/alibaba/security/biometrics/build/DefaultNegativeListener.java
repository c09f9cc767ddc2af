package com.alibaba.security.biometrics.build;

import android.app.Dialog;

/**
 * Negative click when the caller set no listener: closes the dialog.
 */
public class DefaultNegativeListener implements ConfirmDialog.NegativeClickListener {
    public final ConfirmDialog.Builder builder;

    public DefaultNegativeListener(ConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onNegativeClick(Dialog dialog) {
        dialog.dismiss();
    }
}
