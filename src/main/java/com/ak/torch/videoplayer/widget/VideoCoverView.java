package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Cover laid out at the video's size, shown before the video plays and after it ends.
 */
public final class VideoCoverView extends CoverView {
    public VideoCoverView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
