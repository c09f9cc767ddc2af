/*
 * Switches the reward page between the playing state and the end card using the page's
 * package-private views. Showing the end card hides the skip bar, shows the cover and replay view,
 * and makes the close button a clickable close label. Hiding it reverses those three views but
 * leaves the close button as it was.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class ToggleViewsTask implements Runnable {
    private RewardVideoActivity activity;
    private boolean visible;

    ToggleViewsTask(RewardVideoActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (visible) {
            activity.bottomBar.setVisibility(View.GONE);
            activity.coverImage.setVisibility(View.VISIBLE); // 视频末尾展示蒙层
            activity.replayView.setVisibility(View.VISIBLE);
            activity.closeButton.setLabel("关闭");
            activity.closeButton.setClickable(true);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.coverImage.setVisibility(View.GONE);
            activity.replayView.setVisibility(View.GONE);
        }
    }
}
