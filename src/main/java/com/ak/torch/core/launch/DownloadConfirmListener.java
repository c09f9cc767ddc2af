package com.ak.torch.core.launch;

/**
 * Told when a download may start: after the user confirms the download dialog, or at once when no
 * dialog is needed.
 */
public interface DownloadConfirmListener {

    void onDownloadConfirmed();
}
