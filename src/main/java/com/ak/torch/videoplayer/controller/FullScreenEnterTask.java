package com.ak.torch.videoplayer.controller;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.player.PlayerView;
import com.ak.torch.videoplayer.widget.PlayerAdView;

/**
 * Moves the video and its controls out of the page into a full-screen window.
 */
final class FullScreenEnterTask implements Runnable {
    private FullScreenManager manager;
    private PlayerAdView container;
    private PlayerView player;

    FullScreenEnterTask(FullScreenManager manager, PlayerAdView container, PlayerView player) {
        this.manager = manager;
        this.container = container;
        this.player = player;
    }

    @Override
    public final void run() {
        detach(player);
        detach(container);
        manager.windowManager.addView(player, manager.layoutParams);
        manager.windowManager.addView(container, manager.layoutParams);
        container.requestFocus();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
