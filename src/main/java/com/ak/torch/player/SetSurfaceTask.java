package com.ak.torch.player;

import android.graphics.SurfaceTexture;

import com.ak.core.thread.PriorityTask;

/**
 * 设置画布
 */
final class SetSurfaceTask extends PriorityTask {
    private TorchPlayer player;
    private SurfaceTexture surfaceTexture;

    SetSurfaceTask(TorchPlayer player, String tag, SurfaceTexture surfaceTexture) {
        super(tag, 99);
        this.player = player;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void run() {
        if (player.released)
            return;
        player.setSurface(surfaceTexture);
    }
}
