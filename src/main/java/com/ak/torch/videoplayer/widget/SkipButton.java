package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Skip button: tells the host to skip the ad.
 */
public final class SkipButton extends ControlLabel {

    public SkipButton(Context context) {
        super(context, "跳过");
    }
}
