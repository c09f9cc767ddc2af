package com.alibaba.security.biometrics.build;

import android.app.Dialog;

/**
 * Negative click when the caller set no listener: closes the dialog.
 */
public class DefaultNegativeListener implements ConfirmDialog.NegativeClickListener {
    public DefaultNegativeListener(ConfirmDialog.Builder builder) {
    }

    @Override
    public void onNegativeClick(Dialog dialog) {
        dialog.dismiss();
    }
}
