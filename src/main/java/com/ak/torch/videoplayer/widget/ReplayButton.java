package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Replay button shown at the end.
 */
public final class ReplayButton extends ControlLabel {

    public ReplayButton(Context context) {
        super(context, "重播");
    }
}
