package com.ak.torch.videoplayer.controller;

import com.ak.torch.player.PlayerView;
import com.ak.torch.videoplayer.widget.PlayerAdView;

/**
 * Closes the full-screen window of a player destroyed while in full screen.
 */
final class FullScreenDestroyTask implements Runnable {
    private FullScreenManager manager;
    private PlayerView player;
    private PlayerAdView container;

    FullScreenDestroyTask(FullScreenManager manager, PlayerView player, PlayerAdView container) {
        this.manager = manager;
        this.player = player;
        this.container = container;
    }

    @Override
    public final void run() {
        if (player != null)
            FullScreenExitTask.removeFromWindow(manager, player);
        FullScreenExitTask.removeFromWindow(manager, container);
    }
}
