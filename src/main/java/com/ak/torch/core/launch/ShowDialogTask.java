package com.ak.torch.core.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ak.torch.core.view.TorchCustomUI;

import java.lang.ref.WeakReference;

/**
 * The built-in download dialog, shown on the main thread over the ad's activity; its buttons go
 * to the dialog's listener. Nothing is shown once the activity is gone or finishing.
 */
final class ShowDialogTask implements Runnable {

    private final WeakReference<Activity> activityRef;
    private final TorchCustomUI.TorchAdDialog adDialog;

    ShowDialogTask(WeakReference<Activity> activityRef, TorchCustomUI.TorchAdDialog adDialog) {
        this.activityRef = activityRef;
        this.adDialog = adDialog;
    }

    @Override
    public final void run() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final TorchCustomUI.DialogListener listener = adDialog.getDialogListener();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(adDialog.getTitle())
                .setMessage(adDialog.getMessage())
                .setPositiveButton("\u4e0b\u8f7d", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onDialogYes();
                        }
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onDialogNo();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(adDialog.isCancelableOnTouchOutside());
        dialog.show();
    }
}
