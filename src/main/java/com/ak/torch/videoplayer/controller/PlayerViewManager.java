/*
 * Shows or raises single player views inside the ad container held by the player's
 * PlayerViewsHolder. Every method except removeAdView, whatever its name, picks one view from the
 * holder and goes through attachView, which hands a ShowViewRunnable to AppContext.execute2; that
 * runnable adds the view if it is not yet a child, or makes it visible and brings it to the front,
 * and marks it transient. removeAdView instead hands over a HideViewsRunnable, which hides every
 * visible, non-transient child of the container.
 */
package com.ak.torch.videoplayer.controller;

import android.view.ViewGroup;

import com.ak.base.context.AppContext;
import com.ak.torch.videoplayer.model.PlayerViewsHolder;
import com.ak.torch.videoplayer.widget.PlayerAdView;
import com.ak.torch.videoplayer.widget.PlayerControlView;

/**
 * <pre>
 * describe：播放器View管理类
 * </pre>
 */
public final class PlayerViewManager {

    private BaseVideoView player = null;

    public PlayerViewManager(final BaseVideoView player) {
        this.player = player;
    }


    public final void showAdView() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getVideoSurface());
    }

    public final void showCoverView() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getControlView());
    }

    public final void showVideoView() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getVideoLayer());
    }

    public final void showTopBar() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getTopBarLayer());
    }

    public final void showBottomBar() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getBottomBarLayer());
    }

    public final void showLoading() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getLoadingView());
    }

    /**
     * The view raised here is the holder's cover view.
     */
    public final void showError() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getCoverView());
    }

    public final void showReplay() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getReplayView());
    }

    public final void showPlayButton() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getPlayButton());
    }

    public final void showPauseButton() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getPauseButton());
    }

    /**
     * Acts only when the player auto-plays; with autoPlay false neither controls layer is touched
     * here or in hideControlsIfEnabled.
     */
    public final void showControlsIfEnabled() {
        if (player.isAutoPlay()) {
            final PlayerViewsHolder holder = this.player.getViewsHolder();
            attachView(holder.getAdContainer(), holder.getControlsLayer());
        }
    }

    public final void hideControlsIfEnabled() {
        if (player.isAutoPlay()) {
            final PlayerViewsHolder holder = this.player.getViewsHolder();
            attachView(holder.getAdContainer(), holder.getControlsOverlay());
        }
    }

    public final void hideCover() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getCoverLayer());
    }

    public final void hideLoading() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getLoadingLayer());
    }

    public final void hideTopBar() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getTopBarView());
    }

    public final void hideBottomBar() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getBottomBarView());
    }

    public final void hideError() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getErrorView());
    }

    public final void hideReplay() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getReplayLayer());
    }

    public final void hideAdView() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getAdLayer());
    }

    public final void hideVideoView() {
        final PlayerViewsHolder holder = this.player.getViewsHolder();
        attachView(holder.getAdContainer(), holder.getVideoViewLayer());
    }

    /**
     * Hides rather than detaches: children stay in the container, and views shown since the last
     * pass stay visible once more.
     */
    public final void removeAdView() {
        final PlayerAdView container = this.player.getViewsHolder().getAdContainer();
        if (null != container) {
            AppContext.execute2(new HideViewsRunnable(container));
        }
    }

    /**
     * A null container or view makes the call do nothing; otherwise the change is made by the
     * runnable handed to AppContext.execute2, not here.
     */
    private static void attachView(final ViewGroup group, final PlayerControlView target) {
        if (null != group && null != target) {
            AppContext.execute2(new ShowViewRunnable(target, group));
        }
    }

}
