package com.ak.torch.core.launch;

/**
 * Confirms the download without asking the user.
 */
final class DirectDownloadTask implements Runnable {

    private final DownloadConfirmListener listener;

    DirectDownloadTask(DownloadConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onDownloadConfirmed();
        }
    }
}
