/*
 * Sizes the player and its video surface and cover from stored ratios, keeping every size in the
 * player's VideoSizeState. setHeight sets the player's width, derives its height from the player
 * ratio and then lays out the video; setAspectRatio stores the media's ratio and lays out again
 * using the stored player size; layoutVideo fits the video ratio inside a given box. Layout-param
 * changes are applied by tasks handed to AppContext.execute2. The constructor seeds the video
 * ratio with 16:9, so the player's size state must exist before this manager is built.
 */
package com.ak.torch.videoplayer.controller;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.torch.videoplayer.model.VideoSizeState;
import com.ak.torch.videoplayer.widget.VideoCoverView;
import com.ak.torch.videoplayer.widget.VideoSurfaceView;
import com.ak.torch.videoplayer.core.VideoManager;

/**
 * <pre>
 * describe：视频显示比例管理类
 * </pre>
 */
public final class VideoSizeManager implements VideoManager {

    /**
     * Starting video ratio, about 1.778, used until setAspectRatio stores the media's.
     */
    private static float defaultRatio = 16f / 9f;

    @SuppressWarnings({"all"})
    private BaseVideoView player = null;

    public VideoSizeManager(final BaseVideoView player) {
        this(player, defaultRatio);
    }

    private VideoSizeManager(BaseVideoView player, final float videoRatio) {
        this.player = player;
        this.player.getSizeState().setVideoRatio(videoRatio);
    }

    @Override
    public final void onDestroy() {
        AkLog.debug("BaseSizeManager has destroyed");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void setHeight(int newLargerSize) {
        final VideoSizeState state = this.player.getSizeState();

        // Zero or an unchanged width is ignored, so a repeated call with the same size does no
        // layout work.
        if (newLargerSize == 0 || newLargerSize == state.getWidth()) {
            return;
        }

        state.setWidth(newLargerSize);
        // Height is the width divided by the player ratio, truncated: 1080 / 1.7778 gives 607.
        state.setHeight((int) (newLargerSize / state.getPlayerRatio()));

        final BaseVideoView videoView = this.player;
        final ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = state.getWidth();
            layoutParams.height = state.getHeight();
            AppContext.execute2(new ViewLayoutTask(videoView));
            AkLog.debug("layout player: " + layoutParams.width + " " + layoutParams.height);
        }

        // The video is laid out only once the player has at least one child view.
        final boolean surfaceAttachedFlag = this.player.getChildCount() != 0;
        if (surfaceAttachedFlag) {
            int larger = state.getWidth();
            int smaller = state.getHeight();
            if (larger != 0 && smaller != 0) {
                layoutVideo(larger, smaller);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void layoutVideo(int largerSize, int smallerSize) {
        final VideoSizeState state = this.player.getSizeState();
        // A zero ratio, as from a mediaWidth of 0, skips layout; an infinite or NaN ratio gets
        // past this check.
        if (0.0f == state.getVideoRatio()) {
            return;
        }

        // The box ratio picks the bound side; with 16:9, box 1080×1080 (ratio 1) gives 1080×607
        // and box 1920×600 (3.2) gives 1066×600. A zero smallerSize always takes the second branch
        // and yields 0×0.
        if (largerSize / (float) smallerSize < state.getVideoRatio()) {
            state.setVideoWidth(largerSize);
            state.setVideoHeight((int) (largerSize / state.getVideoRatio()));
        } else {
            state.setVideoHeight(smallerSize);
            state.setVideoWidth((int) (state.getVideoRatio() * smallerSize));
        }

        final VideoSurfaceView surfaceView = this.player.getViewsHolder().getVideoSurface();
        if (surfaceView != null) {
            final ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = state.getVideoWidth();
                layoutParams.height = state.getVideoHeight();
                AppContext.execute2(new SurfaceLayoutTask(surfaceView));
                AkLog.debug("layout video: " + layoutParams.width + " " + layoutParams.height);
            }
        }

        // The cover gets the same size as the surface.
        final VideoCoverView coverView = this.player.getViewsHolder().getCoverView();
        if (coverView != null) {
            final ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = state.getVideoWidth();
                layoutParams.height = state.getVideoHeight();
                AppContext.execute2(new CoverLayoutTask(coverView));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void setAspectRatio(int mediaWidth, int mediaHeight) {
        final VideoSizeState state = this.player.getSizeState();

        // The media's ratio is the one the video is fitted by. A mediaHeight of 0 gives an infinite
        // or NaN ratio.
        state.setVideoRatio((float) mediaWidth / mediaHeight);

        // The player's stored size is the box; until setHeight has set it, both are 0 and only the
        // ratio is stored.
        int mWidth = state.getWidth();
        int mHeight = state.getHeight();
        if (mWidth != 0 && mHeight != 0) {
            layoutVideo(mWidth, mHeight);
        }
    }
}
