package com.ak.torch.videoplayer.controller;

/**
 * Shows and hides a bridged player's views as playback goes on. The player's events (named as
 * TorchPlayer sends them: onSeekComplete a start, onEnd a resume, onDownloadUpdate a pause,
 * onPrepareFailed a stop, onSeekStart the end, onPlayerInfo the position while playing) come in
 * through the first group of methods and are handed to the hooks below them, which a layouter
 * overrides. The default hooks run the controls of the in-page and full-screen player.
 */
public abstract class BaseLayouter {
    protected BaseVideoView videoView;

    public BaseLayouter(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    // --- player events ---

    public void onVideoPrepared() {
        onPrepared();
    }

    public void onProgress(int progress) {
        onTimeUpdate(progress);
    }

    public void onRenderStart(int urlMd5, int duration) {
        onDurationChanged(duration);
        onPlayStart(duration);
    }

    public void onBufferUpdate(int percent, int width, int height) {
        onBufferUpdate(percent, videoView.getAdVideoPlayer().getCurrentPosition());
    }

    public void onSeekStart(int urlMd5) {
        onCompletion();
        onPlayEnd();
    }

    public void onSeekComplete(int position) {
        onSeek(position);
    }

    public void onPlayerInfo(int position, int duration) {
        onProgress(position, duration);
    }

    public void onSubtitle(int position) {
        onSeekComplete(0, position, 0);
    }

    public void onDownloadUpdate(int urlMd5) {
        onPause();
    }

    public void onPrepareFailed(int urlMd5) {
        onStop();
    }

    public void onEnd(int position) {
        onResume();
    }

    public void onEnterFullScreen() {
        videoView.getViewsHolder().getFullScreenButton().setSelected(true);
    }

    public void onExitFullScreen() {
        videoView.getViewsHolder().getFullScreenButton().setSelected(false);
    }

    /** Lays the video out again in its full-screen size. */
    public void relayout() {
        videoView.requestLayout();
    }

    /** Lays the video out again in its in-page size. */
    public void restoreLayout() {
        videoView.requestLayout();
    }

    public void onDestroy() {
    }

    // --- hooks ---

    /** Loading label while the first frames come. */
    public void onPrepared() {
        PlayerViewManager mgr = videoView.getViewManager();
        mgr.showCoverView();
        mgr.showLoading();
        mgr.removeAdView();
    }

    /** Video, pause and sound buttons, played time and the full-screen button while playing. */
    public void onPlayStart(int duration) {
        PlayerViewManager mgr = videoView.getViewManager();
        mgr.showAdView();
        mgr.showPauseButton();
        mgr.hideVideoView();
        mgr.showBottomBar();
        mgr.hideBottomBar();
        mgr.hideAdView();
        mgr.removeAdView();
    }

    /** Play button over the stopped frame. */
    public void onPause() {
        PlayerViewManager mgr = videoView.getViewManager();
        mgr.showAdView();
        mgr.showPlayButton();
        mgr.hideBottomBar();
        mgr.removeAdView();
    }

    public void onResume() {
        onPlayStart(0);
    }

    /** Cover and replay button. */
    public void onStop() {
        onPlayEnd();
    }

    public void onPlayEnd() {
        PlayerViewManager mgr = videoView.getViewManager();
        mgr.showCoverView();
        mgr.hideReplay();
        mgr.hideAdView();
        mgr.removeAdView();
    }

    public void onProgress(int progress, int duration) {
    }

    public void onTimeUpdate(int time) {
    }

    public void onBuffering(int percent) {
    }

    public void onBufferEnd(int percent) {
    }

    public void onBufferUpdate(int percent, int position) {
    }

    public void onSeek(int position) {
    }

    public void onSeekComplete(int duration, int currentTime, int percent) {
    }

    public void onError(String desc, int event) {
        onPlayEnd();
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onVolumeChanged(int volume) {
    }

    public void onReplay() {
    }

    public void onDurationChanged(int duration) {
    }

    public void onCompletion() {
    }
}
