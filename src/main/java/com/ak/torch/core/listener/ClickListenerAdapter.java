package com.ak.torch.core.listener;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.base.listener.OnVideoClickListener;

/**
 * Hands a host's video click listener to the bridged player: any call brings the click's ad key,
 * activity, view and down and up points, in that order.
 */
public final class ClickListenerAdapter implements BridgeObject {

    private final OnVideoClickListener listener;

    public ClickListenerAdapter(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(int code, Object... params) {
        if (listener != null && params != null && params.length >= 5) {
            listener.onVideoClick((String) params[0], (Activity) params[1], (View) params[2],
                    (Point) params[3], (Point) params[4]);
        }
        return null;
    }
}
