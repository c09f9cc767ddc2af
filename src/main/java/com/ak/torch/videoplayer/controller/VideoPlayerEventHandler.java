/*
 * Abstract link between the player's views and its ad entry: it keeps the last touch-down and
 * touch-up points, reports ad clicks with them, and turns player progress into onVideoChanged
 * calls with codes 81 to 85. The touch methods (handle, forward, dispatch) all just record points
 * and the click methods all report a click. The ad entry, activity, click hook and views are read
 * through the owning BaseVideoView on each call, so once that view's destroy clears the activity
 * and ad entry, clicks and reports stop. A threshold set from buffer progress decides whether
 * checkSeekThreshold reports.
 */
package com.ak.torch.videoplayer.controller;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AkLog;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.videoplayer.ClickHookListener;
import com.ak.torch.videoplayer.widget.PlayerAdView;

/**
 * <pre>
 * describe：播放器事件捕获与对外接口
 * </pre>
 */
public abstract class VideoPlayerEventHandler {

    private BaseVideoView player = null;

    /**
     * Both start null, so a click before any touch passes null points; they are never reset, so a
     * later click with no new touch reuses the old ones.
     */
    private Point downPoint, upPoint;
    /**
     * Starts at 0 and is set by onBufferUpdate; checkSeekThreshold reports only progress below it.
     */
    private int seekThreshold;

    public VideoPlayerEventHandler(BaseVideoView player) {
        this.player = player;
        this.downPoint = null;
        this.upPoint = null;
        this.seekThreshold = 0;
    }

    public void onDestroy() {
    }

    /** Takes a touch on the player's view. */
    public abstract void onTouch(MotionEvent event);

    /** Makes a click on the view an ad click. */
    public abstract void registerClickView(View view);

    public final void setSeekThreshold(final int progress) {
        this.seekThreshold = progress;
    }

    public final void handleTouchEvent(MotionEvent event) {
        recordTouchPoint(event);
    }

    public final void handleClick(View v) {
        reportAdClick(v);
    }

    /**
     * Overridable; progress 0 sends code 81 with the ad container, any other value code 83 with
     * the progress.
     */
    public void onPlayStateChanged(final int progress) {
        ///< 记录开始事件
        if (progress != 0) {
            notifyVideoStartEvent(progress);
        } else {
            final AdCacheEntry object = player.getAdObject();
            if (null != object) {
                object.onVideoChanged(findAdView(), 81, 0, 0);
            }
        }
    }

    public final void forwardTouchEvent(MotionEvent event) {
        recordTouchPoint(event);
    }

    public final void forwardClick(View v) {
        reportAdClick(v);
    }

    public final void updateVideoProgress(final int progress) {
        final AdCacheEntry object = player.getAdObject();
        if (null != object) {
            object.updateVideoProgress(progress);
        }
    }

    public final void dispatchTouchEvent(final MotionEvent event) {
        recordTouchPoint(event);
    }

    public final void dispatchClick(final View v) {
        reportAdClick(v);
    }

    public final void notifyVideoBuffering(final int progress) {
        final AdCacheEntry object = player.getAdObject();
        if (null != object) {
            // Unlike codes 81 and 85, no view is passed with code 82.
            object.onVideoChanged(82, progress, 0);
        }
    }

    public final void notifyVideoPlaying(final int progress) {
        notifyVideoStartEvent(progress);
    }

    public final void notifyVideoPaused(final int progress) {
        notifyVideoStopEvent(progress);
    }

    public final void notifyVideoProgressChanged(final int progress) {
        final AdCacheEntry object = player.getAdObject();
        if (null != object) {
            object.onVideoChanged(this.findAdView(), 85, progress, 0);
        }
    }

    public final void checkSeekThreshold(final int progress) {
        // Example: threshold 50 and progress 30 send code 84 with 30; progress 50 or more sends
        // nothing.
        if (progress < this.seekThreshold) {
            notifyVideoStopEvent(progress);
        }
    }

    private View findAdView() {
        final PlayerAdView container = this.player.getViewsHolder().getAdContainer();
        return null != container ? container : null;
    }

    /**
     * Needs both an activity and an ad entry; it resets the click source to 0, then gives the
     * click with the stored points to the hook if one is set, else to the ad entry's onAdClick.
     */
    private void reportAdClick(final View view) {
        final Activity activity = this.player.getActivity();
        if (null != activity) {
            final AdCacheEntry object = player.getAdObject();
            if (object != null) {
                object.setClickTkFrom(0);
                ClickHookListener clickHookListener = player.getClickHookListener();
                if (clickHookListener != null) {
                    clickHookListener.hookClick(object.getKey(), activity, view, downPoint, upPoint);
                    AkLog.debug("Player ad click:hooked" + "\nkey:" + object.getKey() + "\nactivity:" + activity + "\nview:" + view + "\ndownPoint:" + downPoint + "\nupPoint:" + upPoint);
                } else {
                    final AdCacheEntry adObject = player.getAdObject();
                    if (adObject != null) {
                        adObject.onAdClick(activity, view, downPoint, upPoint);
                    }
                    AkLog.debug("Player ad click:unhooked" + "\nkey:" + object.getKey() + "\nactivity:" + activity + "\nview:" + view + "\ndownPoint:" + downPoint + "\nupPoint:" + upPoint);
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN and ACTION_UP are stored; moves and cancels leave the points as they were,
     * and the view-relative coordinates are truncated to whole pixels.
     */
    private boolean recordTouchPoint(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touch down point
            this.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // touch up point
            this.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    private void notifyVideoStartEvent(final int progress) {
        final AdCacheEntry adObject = player.getAdObject();
        if (adObject != null) {
            adObject.onVideoChanged(83, progress, 0);
        }
    }

    private void notifyVideoStopEvent(final int progress) {
        final AdCacheEntry adObject = player.getAdObject();
        if (null != adObject) {
            adObject.onVideoChanged(84, progress, 0);
        }
    }
}
