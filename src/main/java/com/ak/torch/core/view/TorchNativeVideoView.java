/*
 * Video player for a native ad that reports clicks together with touch positions. The constructor
 * installs a VideoControlView as controller and runs VideoPrepareTask with the URL on
 * TaskDispatcher. It then registers this view as the controller's touch and click listener.
 * onTouch stores the down and up points, and onClick passes them, with the video id and activity,
 * to the OnVideoClickListener. When autoPlay was requested, attaching resumes or prepares
 * playback, and detaching pauses it.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.ui.video.VideoControlView;
import com.ak.torch.player.PlayerView;

public final class TorchNativeVideoView extends PlayerView implements View.OnClickListener, View.OnTouchListener {

    private String videoId;

    VideoControlView videoView;

    private Activity activity;
    private OnVideoClickListener videoClickListener;

    private Point downPoint;
    private Point upPoint;
    private boolean autoPlay2;

    public TorchNativeVideoView(String videoId, @NonNull Activity activity, String title, String url,  boolean autoPlay) {
        super(activity);
        this.videoId = videoId;
        this.activity = activity;
        setDataSourceOnly(title);
        this.autoPlay2 = autoPlay;
        videoView = new VideoControlView(activity);
        setController(videoView);
        TaskDispatcher.execute(new VideoPrepareTask(this, url));
        videoView.setOnTouchListener(this);
        videoView.setClickListener(this);
    }

    public final void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public final void initViews() {
        // Locking on this keeps two calls from clearing the cover at once; after the first call,
        // videoView is null and later calls do nothing.
        synchronized (this) {
            if (videoView != null) {
                videoView.clearCover();
                videoView = null;
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay2) {
            // play state 2: paused
            if (getPlayState() != 2) {
                prepareIfReady();
            } else {
                restart();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (videoClickListener != null) {
            // downPoint and upPoint stay null if no touch reached the controller before the click.
            videoClickListener.onVideoClick(videoId, activity, v, downPoint, upPoint);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        // Returning false leaves the event unconsumed, so the controller's own touch handling
        // still runs.
        return false;
    }
}
