package com.ak.torch.base.listener;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * Host listener for a click on an ad's video, with the touch-down and touch-up points.
 */
public interface OnVideoClickListener {
    void onVideoClick(String key, Activity activity, View videoView, Point downPoint, Point upPoint);
}
