/*
 * A Runnable that sets a new background drawable on one control of a player's view holder. The
 * control is picked by the numeric type: 1 skip button, 2 mute button, 3 play button, 4 loading
 * view, 5 volume view; any other number does nothing. PlayerViewUpdater builds it with the holder
 * and drawable and posts it through AppContext.execute2, so the work happens when run is called,
 * not at construction. For types 1 to 4 the view's size is first reset to wrap content so it
 * follows the new drawable.
 */
package com.ak.torch.videoplayer;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.model.PlayerViewsHolder;
import com.ak.torch.videoplayer.widget.LoadingView;
import com.ak.torch.videoplayer.widget.MuteButton;
import com.ak.torch.videoplayer.widget.PlayButton;
import com.ak.torch.videoplayer.widget.SkipButton;
import com.ak.torch.videoplayer.widget.VolumeView;

/**
 * 设置控件背景图task
 *
 */
final class BackgroundUpdateTask implements Runnable {
    /**
     * Which control to change; only the values 1 to 5 are handled by run.
     */
    private int type;
    private PlayerViewsHolder target;
    /**
     * Applied as is; setBackgroundDrawable with null removes the current background.
     */
    private Drawable background;

    BackgroundUpdateTask(int type, PlayerViewsHolder target, Drawable background) {
        this.type = type;
        this.target = target;
        this.background = background;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1: {
                //跳过按钮背景图
                final SkipButton target = this.target.getSkipButton();
                final Drawable drawable = this.background;
                // A holder without this control is skipped silently.
                if(target!=null){
                    // The cast requires the control's parent to be a RelativeLayout; other layout
                    // params would throw ClassCastException.
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    // Wrap content drops any earlier fixed size so the view takes the size of the
                    // new drawable.
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    target.requestLayout();
                    target.setBackgroundDrawable(drawable);
                }
                break;
            }
            case 2: {
                //静音按钮背景图
                final MuteButton target = this.target.getMuteButton();
                final Drawable drawable = this.background;
                if(target!=null){
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    target.requestLayout();
                    target.setBackgroundDrawable(drawable);
                }
                break;
            }
            case 3: {
                //播放按钮背景图
                final PlayButton target = this.target.getPlayButton();
                final Drawable drawable = this.background;
                if(target!=null){
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    target.requestLayout();
                    target.setBackgroundDrawable(drawable);
                }
                break;
            }
            case 4: {
                //加载中背景图
                final LoadingView target = this.target.getLoadingView();
                final Drawable drawable = this.background;
                if(target!=null){
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    target.requestLayout();
                    // Cancels any animation attached to the loading view before the static
                    // background is shown.
                    target.clearAnimation();
                    target.setBackgroundDrawable(drawable);
                }
                break;
            }
            case 5: {
                //音量进度条背景图
                final VolumeView target = this.target.getVolumeView();
                final Drawable drawable = this.background;
                if(target!=null){
                    // Unlike the buttons, the volume view keeps its current layout size.
                    target.setBackgroundDrawable(drawable);
                }
                break;
            }
            // Unknown component numbers are ignored.
            default:
                break;
        }
    }
}
