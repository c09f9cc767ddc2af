package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Cover image of the video.
 */
public class CoverView extends ImageView implements PlayerControlView {
    private boolean transientFlag;

    public CoverView(Context context) {
        super(context);
    }

    public final void setCoverDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    public final boolean isTransient() {
        return transientFlag;
    }

    @Override
    public final void setTransient(boolean transientFlag) {
        this.transientFlag = transientFlag;
    }
}
