package com.ak.base.context;

import android.widget.Toast;

/**
 * Shows a short toast; AppContext.showToast runs it on the main thread.
 */
final class ToastRunnable implements Runnable {
    private final String content;

    ToastRunnable(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), content, Toast.LENGTH_SHORT).show();
    }
}
