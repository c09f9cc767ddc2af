package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Ad button: opens the ad.
 */
public final class AdButtonView extends ControlLabel {

    public AdButtonView(Context context) {
        super(context, "了解详情");
    }
}
