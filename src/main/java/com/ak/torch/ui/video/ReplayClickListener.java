package com.ak.torch.ui.video;

import android.view.View;

/**
 * Click on the view bound to it: calls the overlay's onPresenterAction.
 */
final class ReplayClickListener implements View.OnClickListener {
    private BaseOverlayView overlay;

    ReplayClickListener(BaseOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        overlay.onPresenterAction();
    }
}
