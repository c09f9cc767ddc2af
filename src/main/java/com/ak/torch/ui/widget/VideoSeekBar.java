package com.ak.torch.ui.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Horizontal bar of the part of the video played; its max is the duration in milliseconds.
 */
public final class VideoSeekBar extends ProgressBar {
    public VideoSeekBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
