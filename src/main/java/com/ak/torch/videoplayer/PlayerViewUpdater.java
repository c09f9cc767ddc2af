package com.ak.torch.videoplayer;

import android.graphics.drawable.Drawable;

import com.ak.base.context.AppContext;
import com.ak.torch.videoplayer.controller.BaseVideoView;

/**
 * 播放控件更新
 * 
 *
 */
public final class PlayerViewUpdater {

    /**
     * Must be non-null when updateBackground runs, since its views holder is read without a check.
     */
    private BaseVideoView player = null;

    public PlayerViewUpdater(BaseVideoView player) {
        this.player = player;
    }

    /**
     * 更新控件背景图
     *
     * @param compnentNo 控件编号
     * @param drawable   新背景图
     */
    public final void updateBackground(int compnentNo, Drawable drawable) {
        // Passed to AppContext.execute2 instead of changing the views directly here.
        AppContext.execute2(new BackgroundUpdateTask(compnentNo, player.getViewsHolder(), drawable));
    }
}
