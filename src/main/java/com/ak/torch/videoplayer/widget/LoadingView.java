package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Loading label shown while the video prepares.
 */
public final class LoadingView extends ControlLabel {

    public LoadingView(Context context) {
        super(context, "正在加载中");
    }
}
