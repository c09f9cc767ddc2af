/*
 * Moves the owning BaseVideoView into and out of full screen: it forces landscape, sizes the video
 * to the screen, and on exit puts back the earlier orientation, inline size and volume.
 * enterFullScreen reads the screen size and builds window layout parameters on the first call,
 * then, guarded by the shared VideoSizeState full-screen flag, saves the orientation and
 * play-when-ready flag, lays the video out and tells the layouter. exitFullScreen and destroy undo
 * this only while that flag is set. View moves in the ad container are done by tasks handed to
 * AppContext.execute2, and enter and exit do nothing when the player has no activity.
 */
package com.ak.torch.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.torch.player.PlayerView;
import com.ak.torch.videoplayer.model.PlayerViewsHolder;
import com.ak.torch.videoplayer.model.VideoSizeState;
import com.ak.torch.videoplayer.widget.PlayerAdView;
import com.ak.torch.videoplayer.util.ScreenUtils;

/**
 * <pre>
 * describe：全屏管理类
 * </pre>
 */
public final class FullScreenManager {

    @SuppressWarnings({"all"})
    BaseVideoView player = null;

    private int screenWidth;
    private int screenHeight;
    private int requestedOrientation;

    /**
     * Taken from the activity on the first entry and kept; later entries reuse it and the layout
     * parameters below.
     */
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;

    /**
     * The play-when-ready (sound) flag on entry; on exit the volume is 1 if it was set and 0 if
     * not.
     */
    private boolean soundWasOn;

    /**
     * Set on the first entry and never cleared, so screen size and layout parameters are computed
     * once per manager, even if the screen size changes later.
     */
    private boolean fullScreen = false;

    public FullScreenManager(final BaseVideoView player) {
        this.player = player;
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.windowManager = null;
        this.layoutParams = null;
    }

    public final void enterFullScreen() {
        final Activity activity = this.player.getActivity();
        if (activity != null) {
            if (!fullScreen) {
                fullScreen = true;
                this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                final int[] screenSize = ScreenUtils.getScreenSize(windowManager);
                this.screenWidth = screenSize[0];
                this.screenHeight = screenSize[1];
                // Above API 18 the width becomes the longer screen side from
                // ScreenUtils.getMaxSide; the height stays as getScreenSize gave it.
                if (Build.VERSION.SDK_INT > 18) {
                    screenWidth = ScreenUtils.getMaxSide(windowManager);
                }
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, hence the version
                // check.
                if (Build.VERSION.SDK_INT > 18) {
                    layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
            }

            ///< 修改全屏状态标志位
            final VideoSizeState sizeState = this.player.getSizeState();
            // The size-state flag, not the fullScreen field, decides entry, so a repeated call
            // while already full screen changes nothing.
            if (!sizeState.isFullScreen()) {
                sizeState.setFullScreen(true);

                // Saved so exit and destroy can restore the orientation the activity asked for
                // before.
                this.requestedOrientation = activity.getRequestedOrientation();

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                layoutParams.width = screenWidth;
                // The status bar height is taken off, e.g. 1080 with a 63 px bar gives 1017.
                layoutParams.height = screenHeight - ScreenUtils.getStatusBarHeight(activity);

                // Saved before the volume is forced to 1, so exit can choose the volume from it.
                this.soundWasOn = this.player.getAdVideoPlayer().isPlayWhenReady();
                this.player.getAdVideoPlayer().setVolume(1.00f);

                // Fits the video by its ratio inside the window size through the video manager's
                // layoutVideo.
                this.resizeView(layoutParams.width, layoutParams.height);

                final BaseLayouter displayObserver = this.player.getVideoManager();
                displayObserver.onEnterFullScreen();
                displayObserver.relayout();
                final PlayerAdView container = this.player.getViewsHolder().getAdContainer();
                final PlayerView player = this.player.getAdVideoPlayer();
                if (null != container && null != player) {
                    // Skipped when the container or the PlayerView is missing; the sizing above
                    // still stands.
                    AppContext.execute2(new FullScreenEnterTask(this, container, player));
                }
            }
        }
    }

    public final void handleKeyEvent(final KeyEvent event) {
        // Acts only when Back is released while full screen; the press itself is ignored, so one
        // press and release exits once.
        if (this.player.getSizeState().isFullScreen() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.exitFullScreen();
            }
        }
    }

    public final void exitFullScreen() {
        final Activity activity = this.player.getActivity();
        if (activity != null) {
            final VideoSizeState sizeState = this.player.getSizeState();
            if (sizeState.isFullScreen()) {
                sizeState.setFullScreen(false);
                this.restoreOrientation(activity);
                // Volume returns to 1 if play-when-ready was set on entry, otherwise to 0.
                this.player.getAdVideoPlayer().setVolume(this.soundWasOn ? 1.0f : 0.0f);

                int mWidth = sizeState.getWidth();
                int mHeight = sizeState.getHeight();
                // A zero stored width or height skips resizing, leaving the video at its
                // full-screen layout.
                if (mWidth != 0 && mHeight != 0) {
                    resizeView(mWidth, mHeight);
                }

                final BaseLayouter displayObserver = this.player.getVideoManager();
                displayObserver.onExitFullScreen();
                displayObserver.restoreLayout();
                final PlayerAdView container = this.player.getViewsHolder().getAdContainer();
                final PlayerView player = this.player.getAdVideoPlayer();
                // Only the container is checked here; the PlayerView is passed as it is.
                if (null != container) {
                    AppContext.execute2(new FullScreenExitTask(this, player, container));
                }
            }
        }
    }

    /**
     * Restores orientation and hands over a views task only while full screen; it leaves the
     * size-state flag set and the volume unchanged.
     */
    public final void destroy() {
        final VideoSizeState sizeState = this.player.getSizeState();
        if (sizeState.isFullScreen()) {
            final Activity activity = this.player.getActivity();
            if (activity != null) {
                this.restoreOrientation(activity);
            }

            final PlayerViewsHolder holder = this.player.getViewsHolder();

            final PlayerView videoView = this.player.getAdVideoPlayer();
            final PlayerAdView adView = holder.getAdContainer();
            if (null != adView) {
                AppContext.execute2(new FullScreenDestroyTask(this, videoView, adView));
            }
        }
        AkLog.debug("BaseFullManager has destroyed");
    }

    /**
     * Passes width then height to layoutVideo.
     */
    private void resizeView(final int larger, final int smaller) {
        this.player.getVideoManagerAs().layoutVideo(larger, smaller);
    }

    private void restoreOrientation(final Activity activity) {
        activity.setRequestedOrientation(this.requestedOrientation);
    }
}
