/*
 * Abstract Android RelativeLayout that owns one PlayerView and the helper objects that drive it,
 * and acts as its PlayerStateListener and PlayerCallback. The constructor stores the activity, ad
 * entry and auto-play flag, creates the PlayerView, then calls initViews, initListeners,
 * initManagers and initVideoView in that order, so subclasses fill the protected fields (views
 * holder, size state, managers, event handler) from those hooks. Player events come in through the
 * final callback methods and go first to the layouter, then to the event handler, an optional
 * VideoEventListener and, through tasks handed to AppContext.execute2, an optional
 * OnVideoCallback. Click and touch handlers route into the event handler or the abstract playback
 * methods, and destroy tears the helpers down and drops the activity and ad references.
 */
package com.ak.torch.videoplayer.controller;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.torch.base.ad.AdCacheEntry;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.player.PlayerStateListener;
import com.ak.torch.player.PlayerView;
import com.ak.torch.videoplayer.ClickHookListener;
import com.ak.torch.videoplayer.CoverImageLoader;
import com.ak.torch.videoplayer.PlayerCallbackHolder;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.PlayerViewUpdater;
import com.ak.torch.videoplayer.model.PlayerViewsHolder;
import com.ak.torch.videoplayer.model.VideoSizeState;
import com.ak.torch.videoplayer.core.VideoEventListener;
import com.ak.torch.videoplayer.core.VideoManager;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.videoplayer.view.FullScreenPlayerView;

/**
 * <pre>
 * describe：视频播放器基础类（控制类对象）
 * ps：这个类里面容纳了所有控制器对象的代理，这些控制器对对象负责控制VideoView中的各个组件
 * </pre>
 */
public abstract class BaseVideoView extends RelativeLayout implements PlayerStateListener, PlayerCallback {

    /**
     * Ad entry that video events and clicks are reported to; destroy sets it to null, so the event
     * handler checks it for null on each use.
     */
    protected AdCacheEntry adObject = null;
    /**
     * Handles clicks, touch points and ad video reports; several event callbacks below call it
     * with no null check, so a subclass must set it in its init hooks before the player sends
     * events.
     */
    protected VideoPlayerEventHandler eventListener = null;
    /**
     * Hosting activity, kept apart from the application context passed to super; after destroy it
     * is null, which stops ad clicks and full-screen changes, since both check it.
     */
    private Activity activity = null;

    protected PlayerEventListener containerView = null;

    /**
     * Holds the player's child views; FullScreenManager, PlayerViewManager, VideoSizeManager and
     * the event handler all reach them through getViewsHolder.
     */
    protected PlayerViewsHolder viewsHolder = null;
    /**
     * Size record shared with FullScreenManager and VideoSizeManager: full-screen flag, player
     * width and height, and the player and video ratios.
     */
    protected VideoSizeState sizeState = null;

    protected VideoManager videoManager = null;
    protected PlayerViewUpdater drawableHandler = null;
    protected CoverImageLoader controller = null;
    protected PlayerViewManager viewManager = null;
    /**
     * Layouter that gets every player event first and is returned by getVideoManager; the event
     * methods call it with no null check, so it must be set before events arrive.
     */
    protected BaseLayouter displayObserver = null;
    protected FullScreenManager fullScreenManager = null;

    /**
     * Optional listener; every use below checks it for null.
     */
    protected VideoEventListener videoEventListener = null;
    /**
     * Optional; every event path checks it before handing a task to AppContext.execute2, so it may
     * be set or cleared at any time.
     */
    protected OnVideoCallback videoCallback = null;
    private ClickHookListener clickHookListener = null;
    private PlayerCallbackHolder stateListener = null;

    protected boolean isFullScreen = false;
    /**
     * Set once by the constructor; PlayerViewManager touches the controls layers only when it is
     * true.
     */
    private boolean autoPlay = true;

    ///< 播放器
    protected PlayerView adVideoPlayer = null;

    /**
     * <pre>
     * describe：构造
     * </pre>
     *
     * @param activity 容器activity
     * @param ad       广告对象
     */
    public BaseVideoView(@NonNull final Activity activity, @NonNull final AdCacheEntry ad, @NonNull final boolean autoPlay) {
        // The layout itself is built on the application context, while the activity goes to
        // PlayerView and the activity field.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.adObject = ad;
        this.autoPlay = autoPlay;

        ///< 创建View实例
        this.adVideoPlayer = new PlayerView(activity);

        ///< 初始化
        this.initViews();
        // Along with initViews above, these hooks run inside the super constructor, before the
        // subclass's own field initializers, so a value a hook stores in a subclass field that has
        // an initializer is overwritten once this constructor returns.
        this.initListeners();
        this.initManagers();
        this.initVideoView();
    }

    /**
     * Empty hook, run from onAttachedToWindow on each attach; subclasses override it.
     */
    public void onAttach() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A player shown on a page starts (or goes on) through onAttach.
        onAttach();
    }

    /**
     * <pre>
     * describe：初始化视频显示View
     * </pre>
     */
    public abstract void initViews();

    /**
     * <pre>
     * describe：初始化事件监听
     * </pre>
     */
    public abstract void initListeners();

    /**
     * <pre>
     * describe：初始化观察者管理类
     * </pre>
     */
    public abstract void initManagers();

    /**
     * <pre>
     * describe：初始化视频播放器
     * </pre>
     */
    public abstract void initVideoView();

    /**
     * <pre>
     * describe：是否播放模式标志
     * </pre>
     *
     * @param readyFlag 播放模式
     */
    public abstract void setPlayWhenReadyFlag(final boolean readyFlag);

    /**
     * <pre>
     * describe：是否播放模式同步
     * </pre>
     *
     * @param readyFlag 播放模式
     */
    public abstract void setPlayWhenReadyAsync(final boolean readyFlag);

    /**
     * <pre>
     * describe：是否静音
     * </pre>
     *
     * @param muted 是否静音
     */
    public abstract void setMuted(final boolean muted);

    /**
     * <pre>
     * describe：是否正在播放
     * </pre>
     *
     * @return 是否正在播放
     */
    public abstract boolean isPlaying();

    /**
     * <pre>
     * describe：是否正在缓冲
     * </pre>
     *
     * @return 是否正在缓冲
     */
    public abstract boolean isBuffering();

    /**
     * <pre>
     * describe：停止播放
     * </pre>
     */
    public abstract void stopPlayer();

    /**
     * <pre>
     * describe：重新开始播放
     * </pre>
     */
    public abstract void restartPlayer();

    /**
     * <pre>
     * describe：暂停播放
     * </pre>
     */
    public abstract void pausePlayer();

    /**
     * <pre>
     * describe：获取播放状态
     * </pre>
     *
     * @return 播放状态
     */
    public abstract int getPlayState();

    /**
     * <pre>
     * describe：准备
     * </pre>
     */
    public abstract void prepareAd();

    /**
     * <pre>
     * describe：绑定回调
     * </pre>
     *
     * @param bridge 回调接口
     */
    public abstract void bindBridgeObject(final BridgeObject bridge);

    /**
     * <pre>
     * describe：清理播放器
     * </pre>
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void destroy() {
        // Each helper is released only if it was created, so destroy also works after a partial
        // init.
        if (null != this.controller) {
            this.controller.release();
        }

        if (null != this.videoManager) {
            this.videoManager.onDestroy();
        }

        // FullScreenManager.destroy reads the activity, the views holder and the PlayerView, so it
        // runs before the views holder is released, the PlayerView destroyed and the activity
        // cleared.
        if (null != this.fullScreenManager) {
            this.fullScreenManager.destroy();
        }

        if (null != this.displayObserver) {
            this.displayObserver.onDestroy();
        }

        if (null != this.containerView) {
            this.containerView.unregister();
        }

        if (null != this.viewsHolder) {
            this.viewsHolder.release();
        }

        if (null != this.eventListener) {
            this.eventListener.onDestroy();
        }

        if (null != this.adVideoPlayer) {
            this.adVideoPlayer.destroy();
        }

        // Cleared last; later ad clicks and full-screen calls see a null activity and do nothing.
        this.activity = null;
        this.adObject = null;
    }

    /**
     * <pre>
     * describe：获取广告缓存对象
     * </pre>
     *
     * @return 广告对象
     */
    public final AdCacheEntry getAdObject() {
        return adObject;
    }

    /**
     * <pre>
     * describe：获取Activity
     * </pre>
     *
     * @return activity
     */
    public final Activity getActivity() {
        return activity;
    }

    public final PlayerEventListener getContainerView() {
        return containerView;
    }

    public final PlayerViewsHolder getViewsHolder() {
        return viewsHolder;
    }

    public final PlayerView getAdVideoPlayer() {
        return adVideoPlayer;
    }

    public final VideoSizeState getSizeState() {
        return sizeState;
    }

    public final PlayerViewManager getViewManager() {
        return this.viewManager;
    }

    /**
     * Returns the layouter; FullScreenManager uses it for the enter and exit notices and relayout.
     */
    public final BaseLayouter getVideoManager() {
        return displayObserver;
    }

    public final FullScreenManager getFullScreenManager() {
        return fullScreenManager;
    }

    /**
     * Unchecked cast to the type the caller asks for; a wrong target type fails with
     * ClassCastException where the result is used.
     */
    public final <T extends VideoManager> T getVideoManagerAs() {
        return (T) this.videoManager;
    }

    @Override
    public final void onVideoPrepared() {
        this.displayObserver.onVideoPrepared();
    }

    @Override
    public final void onProgress(final int progress) {
        this.displayObserver.onProgress(progress);
    }

    @Override
    public final void onRenderStart(final int type, final int direction) {
        this.displayObserver.onRenderStart(type, direction);
    }

    /**
     * Besides the layouter, progress becomes the event handler's seek threshold (later compared in
     * onSubtitle), the width and height refit the video through setAspectRatio, and progress goes
     * to the optional listener and callback.
     */
    @Override
    public final void onBufferUpdate(final int progress, final int width, final int height) {
        this.displayObserver.onBufferUpdate(progress, width, height);
        this.eventListener.setSeekThreshold(progress);
        if (null != this.videoManager) {
            this.videoManager.setAspectRatio(width, height);
        }
        if (null != this.videoEventListener) {
            this.videoEventListener.notifyBuffering(progress);
        }
        if (null != this.videoCallback) {
            AppContext.execute2(new BufferUpdateTask(this, progress));
        }
    }

    @Override
    public final void onVideoSizeChanged(final int width, final int height) {
        this.displayObserver.onVideoSizeChanged(width, height);
    }

    /**
     * Reports the progress to the ad entry with code 85 and the ad container, then calls onDestroy
     * on the video event listener; a BridgeVideoEventListener hands its destroy task over at that
     * point.
     */
    @Override
    public final void onSeekStart(final int progress) {
        this.displayObserver.onSeekStart(progress);
        this.eventListener.notifyVideoProgressChanged(progress);
        if (null != this.videoEventListener) {
            this.videoEventListener.onDestroy();
        }

        if (null != this.videoCallback) {
            AppContext.execute2(new SeekStartTask(this));
        }
    }

    /**
     * With the handlers in this package, progress 0 sends code 81 to the ad entry and a changed
     * task to the bridge, and any other value sends code 83 and a progress task.
     */
    @Override
    public final void onSeekComplete(final int progress) {
        this.displayObserver.onSeekComplete(progress);
        this.eventListener.onPlayStateChanged(progress);
        if (null != this.videoEventListener) {
            this.videoEventListener.notifyChanged(progress);
        }

        if (null != this.videoCallback) {
            AppContext.execute2(new SeekCompleteTask(this));
        }
    }

    /**
     * Only frames reaches the ad entry, as its video progress; highestTime goes to the layouter
     * alone.
     */
    @Override
    public final void onPlayerInfo(final int frames, final int highestTime) {
        this.displayObserver.onPlayerInfo(frames, highestTime);
        this.eventListener.updateVideoProgress(frames);
    }

    /**
     * Sends code 84 when progress is below the threshold last set by onBufferUpdate, e.g.
     * threshold 40: progress 25 reports, 40 does not.
     */
    @Override
    public final void onSubtitle(final int progress) {
        this.displayObserver.onSubtitle(progress);
        this.eventListener.checkSeekThreshold(progress);
    }

    /**
     * The percent goes to the ad entry as code 82 and to the video event listener's notifyPaused.
     */
    @Override
    public final void onDownloadUpdate(final int percent) {
        this.displayObserver.onDownloadUpdate(percent);
        this.eventListener.notifyVideoBuffering(percent);
        if (null != this.videoEventListener) {
            this.videoEventListener.notifyPaused(percent);
        }

        if (null != this.videoCallback) {
            AppContext.execute2(new DownloadUpdateTask(this, percent));
        }
    }

    /**
     * The error code is passed on as a progress value: code 84 to the ad entry and notifyStarted,
     * which in BridgeVideoEventListener hands over a playing task.
     */
    @Override
    public final void onPrepareFailed(final int errCode) {
        this.displayObserver.onPrepareFailed(errCode);
        this.eventListener.notifyVideoPaused(errCode);
        if (null != this.videoEventListener) {
            this.videoEventListener.notifyStarted(errCode);
        }

        if (null != this.videoCallback) {
            AppContext.execute2(new PrepareFailedTask(this, errCode));
        }
    }

    /**
     * Maps the flag to fixed values, 0 when buffering starts and 100 when it ends; no other
     * listener is told.
     */
    @Override
    public final void onBufferingChanged(final boolean buffering) {
        if (buffering) {
            this.displayObserver.onBuffering(0);
        } else {
            this.displayObserver.onBufferEnd(100);
        }
    }

    /**
     * Only the error code reaches the video event listener; the message goes to the layouter
     * alone.
     */
    @Override
    public final void onError(final String message, int errCode) {
        this.displayObserver.onError(message, errCode);
        if (null != this.videoEventListener) {
            this.videoEventListener.notifyError(errCode);
        }
    }

    /**
     * Sends code 83 with the end progress to the ad entry, then notifyStopped, which in
     * BridgeVideoEventListener becomes a progress task.
     */
    @Override
    public final void onEnd(final int progress) {
        this.displayObserver.onEnd(progress);
        this.eventListener.notifyVideoPlaying(progress);

        if (null != this.videoEventListener) {
            this.videoEventListener.notifyStopped(progress);
        }

        if (null != this.videoCallback) {
            AppContext.execute2(new EndTask(this, progress));
        }
    }

    /**
     * <pre>
     * describe：设置Drawable，仅全屏播放器生效
     * </pre>
     *
     * @param from       来自哪里的drawable
     * @param drawableId 要设置的Drawable
     */
    public final void setDrawable(final int from, Drawable drawableId) {
        // Only a FullScreenPlayerView changes its background, and drawableHandler must be set for
        // it; other subclasses ignore the call.
        if (this instanceof FullScreenPlayerView) {
            this.drawableHandler.updateBackground(from, drawableId);
        }
    }

    /**
     * <pre>
     * describe：设置回调
     * </pre>
     *
     * @param callback 回调接口
     */
    public final void setVideoCallback(OnVideoCallback callback) {
        this.videoCallback = callback;
    }

    /**
     * <pre>
     * describe：设置点击响应的回调
     * </pre>
     *
     * @param callback 回调接口
     */
    public final void setClickHookListener(ClickHookListener callback) {
        // Read by the event handler on each ad click; when set, the click goes to this hook
        // instead of the ad entry.
        this.clickHookListener = callback;
    }

    public final ClickHookListener getClickHookListener() {
        return clickHookListener;
    }

    /**
     * <pre>
     * describe：设置回调
     * </pre>
     *
     * @param listener 回调接口
     */
    public final void setStateListener(PlayerCallbackHolder listener) {
        this.stateListener = listener;
    }

    public final PlayerCallbackHolder getStateListener() {
        return stateListener;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    // --- clicks and touches on the player's views (PlayerEventListener) ---

    /** The cover starts the video. */
    public void onCoverClick() {
        prepareAd();
    }

    /** The video or the ad button opens the ad, or hands the click to the host's hook. */
    public void onAdClick(View view) {
        this.eventListener.handleClick(view);
    }

    public void onReplayClick() {
        restartPlayer();
    }

    /**
     * The view argument is not used; this replays the same way as onReplayClick.
     */
    public void onReplayButtonClick(View view) {
        restartPlayer();
    }

    /** The played-time label also opens the ad. */
    public void onProgressClick(View view) {
        this.eventListener.handleClick(view);
    }

    /** The volume control turns the sound on or off. */
    public void onVolumeClick(View view) {
        onMuteClick();
    }

    /** The skip button tells the host's skip listener. */
    public void onSkipClick() {
        if (null != this.stateListener) {
            this.stateListener.notifyRestored();
        }
    }

    /** Turns the sound on or off; the sound button is selected while the sound is on. */
    public void onMuteClick() {
        // Trace: play-when-ready true gives soundOn false, setMuted(true) and an unselected
        // button; false gives the opposite.
        final boolean soundOn = !this.adVideoPlayer.isPlayWhenReady();
        setMuted(!soundOn);
        this.viewsHolder.getMuteButton().setSelected(soundOn);
    }

    public void onPlayClick() {
        restartPlayer();
    }

    public void onPauseClick() {
        pausePlayer();
    }

    /**
     * Only down and up positions are kept; they travel with the next click passed to handleClick.
     */
    public void onProgressTouch(MotionEvent event) {
        this.eventListener.handleTouchEvent(event);
    }

    public void onVolumeTouch(MotionEvent event) {
        this.eventListener.handleTouchEvent(event);
    }

    /** Keeps the touch points that go with the next ad click. */
    public void onSurfaceTouch(MotionEvent event) {
        this.eventListener.handleTouchEvent(event);
    }
}
