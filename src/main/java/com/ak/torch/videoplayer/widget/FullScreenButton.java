package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Full-screen button; selected while in full screen.
 */
public final class FullScreenButton extends ControlLabel {

    public FullScreenButton(Context context) {
        super(context, "全屏");
    }
}
