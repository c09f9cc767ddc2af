package com.ak.torch.core.launch;

/**
 * Confirms the download after the user chose "yes" in the dialog.
 */
final class ConfirmDownloadTask implements Runnable {

    private final DownloadDialogListener dialogListener;

    ConfirmDownloadTask(DownloadDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void run() {
        if (dialogListener.listener != null) {
            dialogListener.listener.onDownloadConfirmed();
        }
    }
}
