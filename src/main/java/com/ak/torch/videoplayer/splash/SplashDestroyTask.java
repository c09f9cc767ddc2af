package com.ak.torch.videoplayer.splash;

import android.view.ViewGroup;

/**
 * Takes the destroyed splash player's views down and the player off its page, on the main thread.
 */
final class SplashDestroyTask implements Runnable {
    private SplashPlayer player;

    SplashDestroyTask(SplashPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeAllViews();
        if (player.getParent() instanceof ViewGroup)
            ((ViewGroup) player.getParent()).removeView(player);
    }
}
