/*
 * Layout observer for the splash video player that ignores most player callbacks and acts on only
 * three. On play start and play end it runs the same show, hide and remove sequence on the
 * player's PlayerViewManager. On progress it drives a three-second countdown. Countdown text is
 * never set on the view directly: showCountdown wraps it in a CountdownTextUpdater and queues it
 * through AppContext.execute2. The hintShown flag makes the sub-second branch of onProgress act
 * only once per instance.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.torch.videoplayer.widget.CountdownView;
import com.ak.torch.videoplayer.controller.BaseLayouter;
import com.ak.torch.videoplayer.controller.BaseVideoView;
import com.ak.torch.videoplayer.controller.PlayerViewManager;

public final class SplashLayouter extends BaseLayouter {

    /**
     * Set the first time less than a second remains and never cleared, so the view reset and the
     * countdown hiding in onProgress run at most once per layouter.
     */
    private boolean hintShown = false;

    public SplashLayouter(BaseVideoView videoView) {
        super(videoView);
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onBuffering(int percent) {
    }

    @Override
    public final void onBufferUpdate(int percent, int position) {
    }

    @Override
    public final void onSeekComplete(int duration, int currentTime, int percent) {
    }

    @Override
    public final void onError(String desc, int event) {
    }

    @Override
    public final void onPlayStart(int duration) {
        // Starts the label at "3", matching the 3000 ms window that onProgress counts down from.
        showCountdown("3");
        PlayerViewManager mgr = videoView.getViewManager();
        mgr.showAdView();
        mgr.hideError();
        mgr.hideAdView();
        mgr.hideVideoView();
        mgr.removeAdView();
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlayEnd() {
        PlayerViewManager mgr = videoView.getViewManager();
        mgr.showAdView();
        mgr.hideError();
        mgr.hideAdView();
        mgr.hideVideoView();
        mgr.removeAdView();
    }

    @Override
    public final void onBufferEnd(int percent) {
    }

    @Override
    public final void onSeek(int duration) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onVolumeChanged(int volume) {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onTimeUpdate(int time) {
    }

    @Override
    public final void onReplay() {
    }

    @Override
    public final void onDurationChanged(int duration) {
    }

    @Override
    public final void onProgress(int progress, int duration) {
        // three-second countdown, shown in whole seconds
        int remain = 3000 - progress;
        // Worked values: progress 400 gives remain 2600 and label "2"; progress 1500 gives 1500
        // and label "1"; progress 2100 gives 900 and takes this branch. Progress past 3000 makes
        // remain negative, which also lands here.
        if (remain < 1000) {
            if (!hintShown) {
                hintShown = true;
                PlayerViewManager mgr = videoView.getViewManager();
                mgr.showAdView();
                mgr.hideLoading();
                mgr.hideAdView();
                mgr.hideVideoView();
                showCountdown("");
            }
        } else {
            // Integer division truncates, so remain 2999 shows "2"; "3" appears only at exactly
            // progress 0 or from onPlayStart.
            showCountdown(String.valueOf(remain / 1000));
        }
    }

    @Override
    public final void onCompletion() {
    }

    @Override
    public final void onDestroy() {
        // The base layouter's teardown runs before the log line.
        super.onDestroy();
        AkLog.debug("SplashLayouter has destroyed");
    }

    /**
     * Does nothing when the views holder has no countdown view; otherwise the update is queued as
     * a task instead of being applied in this call.
     */
    private void showCountdown(String text) {
        CountdownView v = videoView.getViewsHolder().getCountdownView();
        if (null != v) {
            CountdownTextUpdater task = new CountdownTextUpdater(text, v);
            AppContext.execute2(task);
        }
    }
}
