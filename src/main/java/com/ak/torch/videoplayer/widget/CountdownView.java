package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Countdown of the splash video, in seconds.
 */
public final class CountdownView extends TextView implements PlayerControlView {
    private boolean transientFlag;

    public CountdownView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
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
