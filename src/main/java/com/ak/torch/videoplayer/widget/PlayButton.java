package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Play button.
 */
public final class PlayButton extends ControlLabel {

    public PlayButton(Context context) {
        super(context, "播放");
    }
}
