package com.ak.torch.videoplayer.widget;

import android.content.Context;

/**
 * Sound button: turns the sound on or off; selected while the sound is on.
 */
public final class MuteButton extends ControlLabel {

    public MuteButton(Context context) {
        super(context, "声音");
    }
}
