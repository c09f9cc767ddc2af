package com.ak.torch.ui.video;

import android.view.View;

/**
 * Click on the view bound to it: calls the overlay's onPlayStart.
 */
final class AdClickListener implements View.OnClickListener {
    private BaseOverlayView overlay;

    AdClickListener(BaseOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        overlay.onPlayStart();
    }
}
