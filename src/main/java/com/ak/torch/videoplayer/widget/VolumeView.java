package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Volume control.
 */
public final class VolumeView extends ControlLabel {

    public VolumeView(Context context) {
        super(context, "音量");
    }
}
