package com.ak.torch.core.view;

import android.content.Context;
import android.view.View;

/**
 * A zero-size child of an ad container that keeps the developer's click listener while an ad SDK
 * has put its own listener on the container.
 */
public final class ClickTouchView extends View {

    public ClickTouchView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
