package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Full-screen button; selected while in full screen.
 */
public final class FullScreenButton extends TextView implements PlayerControlView {
    private boolean transientFlag;

    public FullScreenButton(Context context) {
        super(context);
        setText("全屏");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        setPadding(16, 8, 16, 8);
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
