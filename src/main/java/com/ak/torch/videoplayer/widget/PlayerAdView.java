package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Container of a bridged player's control views, laid over the video.
 */
public final class PlayerAdView extends RelativeLayout {
    public PlayerAdView(Context context) {
        super(context);
    }
}
