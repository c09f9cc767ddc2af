package com.ak.torch.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Applies the default-height layout params to the TextureView and to the overlay.
 */
final class LayoutUpdateRunnable implements Runnable {
    private PlayerView view;
    private FrameLayout.LayoutParams textureParams;
    private ViewGroup.LayoutParams controllerParams;

    LayoutUpdateRunnable(PlayerView view, FrameLayout.LayoutParams textureParams, ViewGroup.LayoutParams controllerParams) {
        this.view = view;
        this.textureParams = textureParams;
        this.controllerParams = controllerParams;
    }

    @Override
    public final void run() {
        view.textureView.setLayoutParams(textureParams);
        if (view.controller != null && controllerParams != null)
            ((View) view.controller).setLayoutParams(controllerParams);
    }
}
