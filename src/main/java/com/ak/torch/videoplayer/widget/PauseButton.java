package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Pause button.
 */
public final class PauseButton extends ControlLabel {

    public PauseButton(Context context) {
        super(context, "暂停");
    }
}
