/*
 * BaseVideoView subclass for a splash ad video that supports few controls. initViews builds every
 * collaborator, including the SplashEventListener and the SplashLayouter that acts as
 * displayObserver. initVideoView then sets only the data source on adVideoPlayer, registers this
 * object as its callback, and adds the player and the overlay container as children. Preparation
 * happens later, in onAttach, onRestore or prepareAd. Calls such as pause, stop and the
 * full-screen calls only log the ad key. The inherited isFullScreen flag is set in destroy and
 * guards it, so teardown runs once.
 */
package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.PlayerCallbackHolder;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.model.PlayerViewsHolder;
import com.ak.torch.videoplayer.model.VideoSizeState;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.controller.PlayerViewManager;

@RequiresApi(api = 14)
public final class SplashPlayer extends BaseVideoView {

    public SplashPlayer(@NonNull Activity activity, @NonNull AdCacheEntry entry, @NonNull boolean immersed) {
        super(activity, entry, immersed);
    }

    @Override
    public final void onAttach() {
        // With no player set, attaching does not try to prepare.
        if (null != adVideoPlayer) {
            adVideoPlayer.prepareIfReady();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onRestore() {
        // Listeners hear about the restore before the player is asked to prepare again.
        PlayerCallbackHolder holder = getStateListener();
        if (null != holder) {
            holder.notifyRestored();
        }
        if (null != adVideoPlayer) {
            adVideoPlayer.prepareIfReady();
        }
    }

    @Override
    public final void onTouchDown(MotionEvent event) {
        // eventListener is the SplashEventListener built in initViews.
        eventListener.onTouch(event);
    }

    @Override
    public final void bindClickView(View view) {
        eventListener.registerClickView(view);
    }

    @Override
    public final void bindBridgeObject(BridgeObject bridgeObject) {
        // Each call replaces the previous video event listener with a new one that wraps this
        // bridge object.
        videoEventListener = new SplashVideoEventListener(bridgeObject);
    }

    @Override
    public final void onVisibilityChanged(boolean showing) {
    }

    @Override
    public final void buffer() {
        // Buffering is not supported for splash playback; the call only logs the ad key.
        AkLog.debug("invalid oparation:buffer\nkey:" + adObject.getKey());
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
    }

    @Override
    public final void unbindClickView(View view) {
    }

    @Override
    public final void play(boolean replay) {
        AkLog.debug("invalid oparation:play\nkey:" + adObject.getKey());
        // After logging, the replay argument is still passed on as the player's play-when-ready
        // value.
        adVideoPlayer.setPlayWhenReady(replay);
    }

    @Override
    public final void pause() {
        AkLog.debug("invalid oparation:pause\nkey:" + adObject.getKey());
    }

    @Override
    public final void onTouchMove(MotionEvent event) {
    }

    @Override
    public final void bindView(View view) {
    }

    @Override
    public final void continuePlay(boolean replay) {
        AkLog.debug("invalid oparation:continuePlay\nkey:" + adObject.getKey());
    }

    @Override
    public final void stop() {
        AkLog.debug("invalid oparation:stop\nkey:" + adObject.getKey());
    }

    @Override
    public final void unbindView(View view) {
    }

    @Override
    public final void setMuted(boolean isMuted) {
        // Muting maps to volume 0, and unmuting to full volume 1.
        adVideoPlayer.setVolume(isMuted ? 0f : 1f);
    }

    @Override
    public final boolean isPlaying() {
        // State code 1 is read as playing; isBuffering reads 0 as buffering.
        return adVideoPlayer.getPlayState() == 1;
    }

    @Override
    public final void enterFullScreen() {
        AkLog.debug("invalid oparation:full\nkey:" + adObject.getKey());
    }

    @Override
    public final void exitFullScreen() {
        AkLog.debug("invalid oparation:restore\nkey:" + adObject.getKey());
    }

    @Override
    public final int getCurrentPosition() {
        return adVideoPlayer.getCurrentPosition();
    }

    @Override
    public final boolean isFullScreenMode() {
        AkLog.debug("invalid oparation:isFull\nkey:" + adObject.getKey());
        return false;
    }

    @Override
    @RequiresApi(api = 14)
    public final void destroy() {
        // The first call sets the flag, so later calls skip the whole teardown.
        if (!isFullScreen) {
            isFullScreen = true;
            // SplashDestroyTask is queued before the base class destroys the view.
            AppContext.execute2(new SplashDestroyTask(this));
            super.destroy();
            AkLog.debug("SplashPlayer has destroyed");
        }
    }

    @Override
    public final void initViews() {
        // Must run before initVideoView, which reads viewsHolder to add its container.
        containerView = new PlayerEventListener(this);
        viewsHolder = new PlayerViewsHolder(this);
        eventListener = new SplashEventListener(this);
        sizeState = new VideoSizeState();
        viewManager = new PlayerViewManager(this);
        displayObserver = new SplashLayouter(this);
    }

    @Override
    public final void initVideoView() {
        adVideoPlayer.setScaleMode(1);
        // Only the source is set; prepareIfReady in onAttach, onRestore or prepareAd starts
        // preparation.
        adVideoPlayer.setDataSourceOnly(adObject.getVideoUrl());
        adVideoPlayer.setPlayerCallback(this);
        // -1 is MATCH_PARENT for both width and height. The player is added first, so the overlay
        // container added next draws above it.
        addView(adVideoPlayer, -1, -1);
        addView(viewsHolder.getContainer());
    }

    @Override
    public final void initListeners() {
        // The splash player builds its listeners with its views, in initViews.
    }

    @Override
    public final void initManagers() {
        // The splash player builds its managers with its views, in initViews.
    }

    @Override
    public final void setPlayWhenReadyFlag(boolean readyFlag) {
        adVideoPlayer.setPlayWhenReadyFlag(readyFlag);
    }

    @Override
    public final void setPlayWhenReadyAsync(boolean readyFlag) {
        adVideoPlayer.setPlayWhenReadyAsync(readyFlag);
    }

    @Override
    public final boolean isBuffering() {
        return adVideoPlayer.getPlayState() == 0;
    }

    @Override
    public final void stopPlayer() {
        adVideoPlayer.stop();
    }

    @Override
    public final void restartPlayer() {
        adVideoPlayer.restart();
    }

    @Override
    public final void pausePlayer() {
        adVideoPlayer.pause();
    }

    @Override
    public final int getPlayState() {
        return adVideoPlayer.getPlayState();
    }

    @Override
    public final void prepareAd() {
        adVideoPlayer.prepareIfReady();
    }

    @Override
    public final void releaseResources() {
        // Releasing resources reuses the layouter's play-end view reset.
        displayObserver.onPlayEnd();
    }
}
