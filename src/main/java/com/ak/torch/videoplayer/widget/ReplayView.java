package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Replay panel shown at the end.
 */
public final class ReplayView extends ControlLabel {

    public ReplayView(Context context) {
        super(context, "重新播放");
    }
}
