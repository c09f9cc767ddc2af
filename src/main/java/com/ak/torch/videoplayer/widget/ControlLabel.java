package com.ak.torch.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Player control shown as a label: white text, centred, with a given text on a half-dark background.
 */
public abstract class ControlLabel extends TextView implements PlayerControlView {
    private boolean transientFlag;

    /**
     * White centred text only.
     */
    protected ControlLabel(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    protected ControlLabel(Context context, String text) {
        this(context);
        setText(text);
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
