package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.view.View;

/**
 * Transparent layer over the video that takes its clicks and touches.
 */
public final class VideoSurfaceView extends View implements PlayerControlView {
    private boolean transientFlag;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    @Override
    public final boolean isTransient() {
        return transientFlag;
    }

    @Override
    public final void setTransient(boolean transientFlag) {
        this.transientFlag = transientFlag;
    }
}
