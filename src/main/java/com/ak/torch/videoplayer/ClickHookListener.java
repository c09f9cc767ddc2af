package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * Hands a click on the player to the host's click listener over the bridge, instead of the ad's
 * own click handling.
 */
public final class ClickHookListener {
    private BridgeObject bridge;

    public ClickHookListener(BridgeObject bridge) {
        this.bridge = bridge;
    }

    public void hookClick(String key, Activity activity, View view, Point downPoint, Point upPoint) {
        bridge.invoke(PlayerConstants.EVENT_CLICK, key, activity, view, downPoint, upPoint);
    }
}
