package com.ak.torch.player;

/**
 * Hands a (re)start at a position on to the player callback and the overlay, on the main thread.
 */
final class SeekCompleteRunnable implements Runnable {
    private PlayerView view;
    private int position;

    SeekCompleteRunnable(PlayerView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        if (view.playerCallback != null)
            view.playerCallback.onSeekComplete(position);
        if (view.controller != null)
            view.controller.onSeekComplete(position);
    }
}
