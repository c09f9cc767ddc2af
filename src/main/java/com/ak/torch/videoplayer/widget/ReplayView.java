package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replay panel shown at the end.
 */
public final class ReplayView extends TextView implements PlayerControlView {
    private boolean transientFlag;

    public ReplayView(Context context) {
        super(context);
        setText("重新播放");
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
