package com.ak.torch.core.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video slot of semi-native and express ads: the ad puts its player into it.
 */
public class TorchNativeMediaView extends FrameLayout {

    public TorchNativeMediaView(@NonNull Context context) {
        super(context);
    }

    public TorchNativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TorchNativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
