package com.alibaba.security.biometrics.build;

import android.app.Dialog;

/**
 * Positive click when the caller set no listener: closes the dialog.
 */
public class DefaultPositiveListener implements ConfirmDialog.PositiveClickListener {
    public DefaultPositiveListener(ConfirmDialog.Builder builder) {
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.dismiss();
    }
}
