package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Countdown of the splash video, in seconds.
 */
public final class CountdownView extends ControlLabel {

    public CountdownView(Context context) {
        super(context);
    }
}
