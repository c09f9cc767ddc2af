package com.ak.torch.player;

/**
 * Hands the first render start after a start on to the page listener, the player callback and the
 * overlay, on the main thread.
 */
final class RenderStartRunnable implements Runnable {
    private PlayerView view;
    private int width;
    private int height;

    RenderStartRunnable(PlayerView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        if (view.playerListener != null)
            view.playerListener.onRenderStart(width, height);
        if (view.playerCallback != null)
            view.playerCallback.onRenderStart(width, height);
        if (view.controller != null)
            view.controller.onRenderStart(width, height);
    }
}
