package com.ak.torch.videoplayer.controller;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.player.PlayerView;
import com.ak.torch.videoplayer.widget.PlayerAdView;

/**
 * Takes the video and its controls out of the full-screen window and puts them back in the page
 * player, the video under the controls.
 */
final class FullScreenExitTask implements Runnable {
    private FullScreenManager manager;
    private PlayerView player;
    private PlayerAdView container;

    FullScreenExitTask(FullScreenManager manager, PlayerView player, PlayerAdView container) {
        this.manager = manager;
        this.player = player;
        this.container = container;
    }

    @Override
    public final void run() {
        if (player != null) {
            removeFromWindow(manager, player);
            manager.player.addView(player, 0, new ViewGroup.LayoutParams(-1, -1));
        }
        removeFromWindow(manager, container);
        manager.player.addView(container, new ViewGroup.LayoutParams(-1, -1));
    }

    /** Removes the view from the full-screen window if it is shown there. */
    static void removeFromWindow(FullScreenManager manager, View view) {
        if (view.getParent() != null && view.getParent() != manager.player && manager.windowManager != null)
            manager.windowManager.removeViewImmediate(view);
    }
}
