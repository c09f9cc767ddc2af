package com.ak.torch.ui.video;

import android.view.View;

/**
 * Click on the view bound to it: calls the overlay's onPlayEnd.
 */
final class DefaultClickListener implements View.OnClickListener {
    private BaseOverlayView overlay;

    DefaultClickListener(BaseOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        overlay.onPlayEnd();
    }
}
