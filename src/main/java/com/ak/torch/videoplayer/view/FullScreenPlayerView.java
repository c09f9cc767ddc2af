package com.ak.torch.videoplayer.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.utils.DisplayUtils;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.CoverImageLoader;
import com.ak.torch.videoplayer.PlayerCallbackHolder;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.PlayerViewUpdater;
import com.ak.torch.videoplayer.controller.BaseLayouter;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.controller.BridgeVideoEventListener;
import com.ak.torch.videoplayer.controller.FullScreenManager;
import com.ak.torch.videoplayer.controller.PlayerViewManager;
import com.ak.torch.videoplayer.controller.VideoPlayerEventHandler;
import com.ak.torch.videoplayer.controller.VideoSizeManager;
import com.ak.torch.videoplayer.model.PlayerViewsHolder;
import com.ak.torch.videoplayer.model.VideoSizeState;

/**
 * In-page video player of an ad (ad type 3) that can go full screen: cover, play, pause, sound,
 * replay and full-screen controls over the video; the host drives it through PlayerProxy.
 */
public final class FullScreenPlayerView extends BaseVideoView {

    public FullScreenPlayerView(@NonNull Activity activity, @NonNull AdCacheEntry ad, boolean autoPlay) {
        super(activity, ad, autoPlay);
    }

    @Override
    public void initViews() {
        containerView = new PlayerEventListener(this);
        viewsHolder = new PlayerViewsHolder(this);
        sizeState = new VideoSizeState();
    }

    @Override
    public void initListeners() {
        eventListener = new VideoPlayerEventHandler(this) {
            @Override
            public void onTouch(MotionEvent event) {
                handleTouchEvent(event);
            }

            @Override
            public void registerClickView(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(v);
                    }
                });
            }
        };
    }

    @Override
    public void initManagers() {
        videoManager = new VideoSizeManager(this);
        fullScreenManager = new FullScreenManager(this);
        controller = new CoverImageLoader(this);
        drawableHandler = new PlayerViewUpdater(this);
        viewManager = new PlayerViewManager(this);
        displayObserver = new BaseLayouter(this) {
        };
    }

    @Override
    public void initVideoView() {
        adVideoPlayer.setDataSourceOnly(adObject.getVideoUrl());
        adVideoPlayer.setPlayerCallback(this);
        addView(adVideoPlayer, -1, -1);
        addView(viewsHolder.getContainer(), -1, -1);
        controller.loadCover(DisplayUtils.getLongSide(), DisplayUtils.getShortSide());
        buffer();
    }

    @Override
    public void setPlayWhenReadyFlag(boolean readyFlag) {
        adVideoPlayer.setPlayWhenReadyFlag(readyFlag);
        viewsHolder.getMuteButton().setSelected(readyFlag);
    }

    @Override
    public void setPlayWhenReadyAsync(boolean readyFlag) {
        adVideoPlayer.setPlayWhenReadyAsync(readyFlag);
    }

    @Override
    public void setMuted(boolean muted) {
        adVideoPlayer.setVolume(muted ? 0f : 1f);
        viewsHolder.getMuteButton().setSelected(!muted);
    }

    @Override
    public boolean isPlaying() {
        return adVideoPlayer.getPlayState() == 1;
    }

    @Override
    public boolean isBuffering() {
        return adVideoPlayer.getPlayState() == 0;
    }

    @Override
    public void stopPlayer() {
        adVideoPlayer.stop();
    }

    /** A paused video goes on; a stopped or ended one starts again. */
    @Override
    public void restartPlayer() {
        if (adVideoPlayer.getPlayState() == 2) {
            adVideoPlayer.restart();
        } else {
            adVideoPlayer.prepareIfReady();
        }
    }

    @Override
    public void pausePlayer() {
        adVideoPlayer.pause();
    }

    @Override
    public int getPlayState() {
        return adVideoPlayer.getPlayState();
    }

    @Override
    public void prepareAd() {
        adVideoPlayer.prepareIfReady();
    }

    @Override
    public void bindBridgeObject(BridgeObject bridge) {
        videoEventListener = bridge == null ? null : new BridgeVideoEventListener(bridge) {
        };
    }

    /** Starts the video; the flag turns its sound on. */
    @Override
    public void play(boolean soundOn) {
        setMuted(!soundOn);
        adVideoPlayer.setPlayWhenReady(soundOn);
    }

    @Override
    public void continuePlay(boolean soundOn) {
        setPlayWhenReadyAsync(soundOn);
    }

    @Override
    public void pause() {
        pausePlayer();
    }

    /** Shows the cover and the play button until the video is played. */
    @Override
    public void buffer() {
        viewManager.showCoverView();
        viewManager.showPlayButton();
        viewManager.removeAdView();
    }

    @Override
    public void stop() {
        stopPlayer();
    }

    @Override
    public void enterFullScreen() {
        fullScreenManager.enterFullScreen();
    }

    @Override
    public void exitFullScreen() {
        fullScreenManager.exitFullScreen();
    }

    @Override
    public boolean isFullScreenMode() {
        return sizeState.isFullScreen();
    }

    @Override
    public int getCurrentPosition() {
        return adVideoPlayer.getCurrentPosition();
    }

    // The player view pauses and resumes itself with its activity, so the page's lifecycle calls
    // need nothing more here.
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onRestore() {
        PlayerCallbackHolder holder = getStateListener();
        if (null != holder) {
            holder.notifyRestored();
        }
        adVideoPlayer.prepareIfReady();
    }

    /** A hidden player pauses. */
    @Override
    public void onVisibilityChanged(boolean showing) {
        if (!showing) {
            pausePlayer();
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        eventListener.onTouch(event);
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        eventListener.onTouch(event);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        eventListener.onTouch(event);
    }

    @Override
    public void bindView(View view) {
        view.setOnTouchListener(containerView);
    }

    @Override
    public void unbindView(View view) {
        view.setOnTouchListener(null);
    }

    @Override
    public void bindClickView(View view) {
        eventListener.registerClickView(view);
    }

    @Override
    public void unbindClickView(View view) {
        view.setOnClickListener(null);
    }

    @Override
    public void releaseResources() {
        displayObserver.onPlayEnd();
    }
}
