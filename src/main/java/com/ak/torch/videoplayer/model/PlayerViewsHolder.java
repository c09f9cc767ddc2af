package com.ak.torch.videoplayer.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.widget.AdButtonView;
import com.ak.torch.videoplayer.widget.CountdownView;
import com.ak.torch.videoplayer.widget.FullScreenButton;
import com.ak.torch.videoplayer.widget.LoadingView;
import com.ak.torch.videoplayer.widget.MuteButton;
import com.ak.torch.videoplayer.widget.PauseButton;
import com.ak.torch.videoplayer.widget.PlayButton;
import com.ak.torch.videoplayer.widget.PlayerAdView;
import com.ak.torch.videoplayer.widget.PlayerControlView;
import com.ak.torch.videoplayer.widget.ProgressView;
import com.ak.torch.videoplayer.widget.ReplayButton;
import com.ak.torch.videoplayer.widget.ReplayView;
import com.ak.torch.videoplayer.widget.SkipButton;
import com.ak.torch.videoplayer.widget.VideoCoverView;
import com.ak.torch.videoplayer.widget.VideoSurfaceView;
import com.ak.torch.videoplayer.widget.VolumeView;

/**
 * The control views of a bridged player, in one ad container laid over the video. The player's
 * event listener takes their clicks, touches and keys. The layer getters name the views that the
 * view manager shows in each step.
 */
public final class PlayerViewsHolder {
    private PlayerAdView container;
    private VideoSurfaceView videoSurface;
    private VideoCoverView coverView;
    private LoadingView loadingView;
    private PlayButton playButton;
    private PauseButton pauseButton;
    private ReplayView replayView;
    private ReplayButton replayButton;
    private SkipButton skipButton;
    private CountdownView countdownView;
    private MuteButton muteButton;
    private VolumeView volumeView;
    private ProgressView progressView;
    private FullScreenButton fullScreenButton;
    private AdButtonView adButton;

    public PlayerViewsHolder(BaseVideoView player) {
        Context context = player.getContext();
        PlayerEventListener listener = player.getContainerView();
        container = new PlayerAdView(context);
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(listener);

        videoSurface = add(new VideoSurfaceView(context), -1, -1, RelativeLayout.CENTER_IN_PARENT, listener);
        videoSurface.setOnTouchListener(listener);
        coverView = add(new VideoCoverView(context), -1, -1, RelativeLayout.CENTER_IN_PARENT, listener);
        loadingView = add(new LoadingView(context), -2, -2, RelativeLayout.CENTER_IN_PARENT, null);
        playButton = add(new PlayButton(context), -2, -2, RelativeLayout.CENTER_IN_PARENT, listener);
        pauseButton = add(new PauseButton(context), -2, -2, RelativeLayout.CENTER_IN_PARENT, listener);
        replayView = add(new ReplayView(context), -1, -1, RelativeLayout.CENTER_IN_PARENT, listener);
        replayButton = add(new ReplayButton(context), -2, -2, RelativeLayout.CENTER_IN_PARENT, listener);
        skipButton = add(new SkipButton(context), -2, -2, RelativeLayout.ALIGN_PARENT_RIGHT, listener);
        countdownView = add(new CountdownView(context), -2, -2, RelativeLayout.ALIGN_PARENT_LEFT, null);
        muteButton = add(new MuteButton(context), -2, -2, RelativeLayout.ALIGN_PARENT_BOTTOM, listener);
        volumeView = add(new VolumeView(context), -2, -2, RelativeLayout.CENTER_VERTICAL, listener);
        volumeView.setOnTouchListener(listener);
        progressView = add(new ProgressView(context), -2, -2, RelativeLayout.CENTER_HORIZONTAL, listener);
        progressView.setOnTouchListener(listener);
        ((RelativeLayout.LayoutParams) progressView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullScreenButton = add(new FullScreenButton(context), -2, -2, RelativeLayout.ALIGN_PARENT_RIGHT, listener);
        ((RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adButton = add(new AdButtonView(context), -2, -2, RelativeLayout.ALIGN_PARENT_RIGHT, listener);
        ((RelativeLayout.LayoutParams) adButton.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
    }

    private <T extends View> T add(T view, int width, int height, int rule, PlayerEventListener listener) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        if (listener != null)
            view.setOnClickListener(listener);
        container.addView(view, params);
        return view;
    }

    /** Takes the views out of the container and drops their listeners. */
    public void release() {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(null);
            container.getChildAt(i).setOnTouchListener(null);
        }
        container.setOnKeyListener(null);
        container.removeAllViews();
    }

    public View getContainer() {
        return container;
    }

    public PlayerAdView getAdContainer() {
        return container;
    }

    public VideoSurfaceView getVideoSurface() {
        return videoSurface;
    }

    public VideoCoverView getCoverView() {
        return coverView;
    }

    public SkipButton getSkipButton() {
        return skipButton;
    }

    public MuteButton getMuteButton() {
        return muteButton;
    }

    public PlayButton getPlayButton() {
        return playButton;
    }

    public PauseButton getPauseButton() {
        return pauseButton;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public VolumeView getVolumeView() {
        return volumeView;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public ReplayView getReplayView() {
        return replayView;
    }

    public FullScreenButton getFullScreenButton() {
        return fullScreenButton;
    }

    /** The cover, shown before playback and at the end. */
    public PlayerControlView getControlView() {
        return coverView;
    }

    /** The video's touch layer, shown while it plays. */
    public PlayerControlView getVideoLayer() {
        return videoSurface;
    }

    public PlayerControlView getTopBarLayer() {
        return skipButton;
    }

    public PlayerControlView getBottomBarLayer() {
        return progressView;
    }

    public PlayerControlView getControlsLayer() {
        return muteButton;
    }

    public PlayerControlView getControlsOverlay() {
        return volumeView;
    }

    public PlayerControlView getCoverLayer() {
        return coverView;
    }

    /** The skip button, shown once the splash countdown is over. */
    public PlayerControlView getLoadingLayer() {
        return skipButton;
    }

    public PlayerControlView getTopBarView() {
        return countdownView;
    }

    public PlayerControlView getBottomBarView() {
        return fullScreenButton;
    }

    /** The countdown, shown while the splash video plays. */
    public PlayerControlView getErrorView() {
        return countdownView;
    }

    public PlayerControlView getReplayLayer() {
        return replayButton;
    }

    /** The ad button, shown while the video plays. */
    public PlayerControlView getAdLayer() {
        return adButton;
    }

    /** The sound button, shown while the video plays. */
    public PlayerControlView getVideoViewLayer() {
        return muteButton;
    }
}
