package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Played time of the video.
 */
public final class ProgressView extends ControlLabel {

    public ProgressView(Context context) {
        super(context, "00:00");
    }
}
