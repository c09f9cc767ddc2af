package com.ak.torch.ui.video;

import android.view.View;

/**
 * Click on the view bound to it: calls the overlay's handleActionClick.
 */
final class CloseClickListener implements View.OnClickListener {
    private BaseOverlayView overlay;

    CloseClickListener(BaseOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        overlay.handleActionClick();
    }
}
