/*
 * Hosts a TorchPlayer inside a FrameLayout: an inner container holds a TextureView for video, an
 * ImageView cover for the last captured frame and an optional controller view on top. Public
 * controls take the view's lock and delegate to the player, which reports back through the
 * PlayerCallback methods; these fan out to the listener, the external callback and the controller,
 * each skipped when null. Video size reports and measure passes feed adjustLayout, which sizes the
 * texture within the measured box according to scaleMode. Package-private hooks snapshot and pause
 * on going to background and resume on return, and destroy releases the player and surface texture
 * once.
 */
package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.core.thread.TaskExecutor;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.DisplayUtils;

/**
 * @Description: Player视图
 */
public class PlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, PlayerCallback {
    //holder view
    TextureView textureView;
    /**
     * Inner layout holding texture, cover and controller in that drawing order; its background is
     * painted once in initViews.
     */
    private FrameLayout container;
    private ImageView coverView;
    /**
     * Always a View as well, because setController rejects anything else; its layout params are
     * resized to the computed video box.
     */
    OverlayCallback controller;
    TorchPlayer player;
    VideoPageListener playerListener;
    PlayerCallback playerCallback;

    /**
     * Frame grabbed from the texture in pauseByBackground; shown in coverView when the surface
     * texture is destroyed.
     */
    Bitmap lastFrame;
    private String dataSource;
    private boolean attached;
    /**
     * Set by pauseByBackground and cleared by resumeFromBackground. While true, detaching from the
     * window destroys the view.
     */
    boolean inBackground;
    /**
     * True while the cover is visible; the first surface update with a nonzero timestamp hides it
     * again.
     */
    private boolean showingCover;
    /**
     * Shared by onRenderStart and onPlayerInfo, so only the first of them posts its runnable after
     * each prepareIfReady.
     */
    private boolean sizeReported;
    /**
     * Set once by destroy; later destroy calls return early, and attach and measure skip layout
     * work.
     */
    private boolean released;

    /**
     * Last measure specs seen by onMeasure; adjustLayout reads their sizes and modes.
     */
    private int widthSpec;
    private int heightSpec;
    /**
     * From onVideoSizeChanged; a zero in either makes onMeasure fall back to DEFAULT_HEIGHT
     * instead of adjustLayout.
     */
    private int videoWidth,videoHeight;
    /**
     * Read only in adjustLayout. Value 1 fills the box and may overflow it; any other value fits
     * the video inside the box.
     */
    private int scaleMode = 0;
    /**
     * Last video size passed to adjustLayout; with measuredWidth and measuredHeight it lets repeat
     * calls return early.
     */
    private int requestedWidth = 0;
    private int requestedHeight = 0;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Last computed box; an unchanged box ends adjustLayout before any params change.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Passed as-is to player.start and player.play. setPlayWhenReady can store any Object, while
     * isPlayWhenReady counts only Boolean true.
     */
    Object autoPlay = true;
    private int backgroundColor = Color.BLACK;
    /**
     * Latest texture from the listener callbacks; released in destroy, because
     * onSurfaceTextureDestroyed hands ownership here.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Registered on the Application while the view lives; destroy and the activity's own destroy
     * unregister them.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new PlayerLifecycleCallbacks(this);

    /**
     * 200 density-scaled pixels; for example, density 3.0 gives 600 px, used while the video size
     * is unknown.
     */
    private static final int DEFAULT_HEIGHT = (int) (DisplayUtils.getDensity() * 200.0);

    public PlayerView(@NonNull Context context) {
        // The byte argument only selects the private overload; attrs are passed as null there.
        this(context, (byte) 0);
    }

    private PlayerView(@NonNull Context context, byte variant) {
        super(context, null);
        // Only an Activity context gets application lifecycle callbacks; other contexts get none.
        if (context instanceof Activity)
            registerLifecycle((Activity) context);
        // Creates the player, so every constructed view starts with a non-null player until
        // release.
        initViews();
    }

    /**
     * Public overload picked by the char argument; it behaves like the one-argument constructor.
     */
    public PlayerView(@NonNull Context context, char variant) {
        super(context);
        backgroundColor = Color.BLACK;
        if (context instanceof Activity)
            registerLifecycle((Activity) context);
        initViews();
    }

    private void registerLifecycle(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 从后台返回：重新挂上回调，暂停中的播放器继续播放
    void resumeFromBackground() {
        if (player != null) {
            // Reattaches this view as the player's callback, undoing the null set in
            // pauseByBackground.
            player.setCallback(this);
            // Only state 9 is resumed, with autoPlay as the argument; other states stay as they
            // are.
            if (player.getState() == 9) {
                player.play(autoPlay);
                AkLog.debug("STATE_PLAYING");
            }
        }
        inBackground = false;
    }

    private void initViews() {
        container = new FrameLayout(getContext());
        container.setBackgroundColor(backgroundColor);
        // -1 is MATCH_PARENT for both dimensions.
        LayoutParams lp = new LayoutParams(-1, -1);
        addView(container, lp);

        // The player is created before the texture exists; it receives a surface later in
        // onSurfaceTextureAvailable.
        player = new TorchPlayer(this);

        //定义TextureView
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }

        //定义封面Cover
        if (coverView == null) {
            coverView = new ImageView(getContext());
        }
        removeView(textureView);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // Texture and cover share one LayoutParams instance, so sizes that adjustLayout writes to
        // the texture's params also apply to the cover. The cover, added later, draws above the
        // texture.
        container.addView(textureView, layoutParams);
        container.addView(coverView, layoutParams);
    }

    /**
     * Runs under the view's lock and ignores unregister failures. It releases the player only when
     * the view is detached; an attached view keeps its player until destroy.
     */
    void unregisterLifecycle(Activity activity) {
        synchronized (this) {
            AkLog.debug( "onActivityDestroy");
            try {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception ignore) {
            }
            if (!attached) {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        }
    }

    // 进入后台：保存当前画面作为封面，并暂停或解除回调
    void pauseByBackground() {
        AkLog.debug("onActivityPaused");
        if (player != null) {
            // Outside states 4 and 2, the first captured frame is kept and the callback is
            // cleared, so player events are dropped while in background.
            if (player.getState() != 4 && player.getState() != 2) {
                if (lastFrame == null) {
                    lastFrame = textureView.getBitmap();
                }
                player.setCallback((PlayerCallback) null);
            } else {
                // In states 4 and 2, the frame is always recaptured so the cover matches the point
                // of pause.
                lastFrame = textureView.getBitmap();
                player.pauseForBackground();
            }
            AkLog.debug("pauseByBackGround");
        }
        inBackground = true;
    }

    /**
     * Turns the current measure specs and the video size into a box, records it as the measured
     * dimension, then sizes the texture and controller to it.
     */
    private void adjustLayout(int width, int height) {
        //评估容器大小、适配容器大小
        if (textureView.getLayoutParams() == null) return;
        if (requestedWidth == width && requestedHeight == height && measuredWidth == MeasureSpec.getSize(widthSpec) && measuredHeight == MeasureSpec.getSize(heightSpec))
            return;
        requestedWidth = width;
        requestedHeight = height;
        measuredWidth = MeasureSpec.getSize(widthSpec);
        measuredHeight = MeasureSpec.getSize(heightSpec);
        int w = measuredWidth, h = measuredHeight;
        // A zero measured width stops here, after the cached values were already updated.
        if (w == 0)
            return;
        // If neither dimension is fixed, the raw video size is used. If only height is fixed, w
        // scales to the video ratio: for example, h 500 and video 1920x1080 give w 888. The double
        // cast keeps the product from being truncated before division.
        if ((MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST)
                && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST)) {
            w = width;
            h = height;
        } else if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST) {
            //给出了高度，没给出宽度
            w = (int) ((double) width * h / height);
        } else if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
            //给出了宽度，没给出高度
            h = (int) ((double) height * w / width);
        } else {
            //都给出了，先放下
        }
        if (layoutWidth == w && layoutHeight == h) return;
        layoutWidth = w;
        layoutHeight = h;
        // View.getDefaultSize keeps w or h only for UNSPECIFIED specs; AT_MOST and EXACTLY yield
        // the spec size.
        int specWidth = getDefaultSize(w, widthSpec), specHeight = getDefaultSize(h, heightSpec);
        //修正宽度值
        setMeasuredDimension(specWidth, specHeight);
        container.requestLayout();
        // Guards the divisions below.
        if (w == 0 || h == 0) return;
        //修正内部View容器宽度
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        // Example: box 1000x500 (AR 2.0) and video 1920x1080 (AR_V about 1.78). scaleMode 1 gives
        // 1000x562, which overflows the height; otherwise 888x500 fits inside, with side margins.
        double AR = (double) w / h, AR_V = (double) width / height;
        if (scaleMode == 1) {
            if (AR >= AR_V) {
                lp.width = w;
                lp.height = height * w / width;
            } else {
                lp.width = width * h / height;
                lp.height = h;
            }
        } else {
            if (AR >= AR_V) {
                lp.width = width * h / height;
                lp.height = h;
            } else {
                lp.width = w;
                lp.height = height * w / width;
            }
        }
        lp.gravity = Gravity.CENTER;
        if (controller != null) {
            final ViewGroup.LayoutParams lp2 = ((View) controller).getLayoutParams();
            lp2.width = w;
            lp2.height = h;
        }
        // Texture and controller params were changed in place, so layout is requested from the top
        // of the hierarchy.
        requestParentLayout();
    }

    /**
     * Climbs to the topmost ancestor, the one whose own parent is null, and requests layout there.
     * It does nothing when the view has no parent.
     */
    void requestParentLayout() {
        ViewParent parent = getParent(), next = null;
        while (parent != null) {
            next = parent.getParent();
            if (next == null) break;
            parent = next;
        }
        if (parent != null) parent.requestLayout();
    }

    private void notifyDataSourceInvalid() {
        // Reports onPlayPaused with 0 when the player rejects the data source and a listener is
        // set.
        if (player != null && !player.setDataSource(dataSource) && playerListener != null)
            playerListener.onPlayPaused(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!released)
            requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        AkLog.debug( "onDetachedFromWindow:" + inBackground);
        // Detaching while in foreground keeps the player; unregisterLifecycle releases it later if
        // the view is still detached.
        if (inBackground)
            destroy();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so a measured dimension exists even when the early return below fires.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.widthSpec == widthMeasureSpec && this.heightSpec == heightMeasureSpec)
            return;
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
        // With an unknown video size, only an AT_MOST height is overridden: full width and
        // DEFAULT_HEIGHT. Texture and controller params are applied in a runnable posted to the
        // texture.
        if (videoWidth == 0 || videoHeight == 0) {
            if (MeasureSpec.getMode(this.heightSpec) == MeasureSpec.AT_MOST) {
                setMeasuredDimension(getDefaultSize(-1, widthMeasureSpec), DEFAULT_HEIGHT);
                final LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
                lp.width = -1;
                lp.height = DEFAULT_HEIGHT;
                final ViewGroup.LayoutParams lp2 = controller != null ? ((View) controller).getLayoutParams() : null;
                if (controller != null) {
                    lp2.width = -1;
                    lp2.height = DEFAULT_HEIGHT;
                }
                textureView.post(new LayoutUpdateRunnable(this, lp, lp2));
            }
        } else if (!released)
            adjustLayout(videoWidth, videoHeight);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        AkLog.debug("onSurfaceTextureAvailable");
        this.surfaceTexture = surfaceTexture;
        if (player != null) {
            // The surface is handed over on the task executor; the tag records whether the texture
            // was null.
            TaskExecutor.getExecutor().execute(new SetSurfaceTask(player, "player_setSurface_"+(surfaceTexture==null ?"null":"surface"), surfaceTexture));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        if (lastFrame != null) {
            coverView.setVisibility(VISIBLE);
            coverView.setImageBitmap(lastFrame);
            showingCover = true;
        }
        // Returning false keeps TextureView from releasing the texture; destroy releases it
        // instead.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        long timestamp = surfaceTexture.getTimestamp();
        // A zero timestamp is not treated as a real frame, so the cover stays until one arrives.
        if (showingCover && timestamp != 0) {
            coverView.setVisibility(GONE);
            showingCover = false;
        }
        this.surfaceTexture = surfaceTexture;
    }


    public final void setVolume(float v) {
        synchronized (this) {
            if (player != null)
                player.setVolume(v);
            // Volume doubles as the play-when-ready flag: setVolume(0f) makes autoPlay false and
            // isPlayWhenReady return false.
            autoPlay = v != 0f;
        }
    }

    public final int getCurrentPosition() {
        // Returns 0 once destroy or unregisterLifecycle has cleared the player.
        return player != null ? player.getCurrentPosition() : 0;
    }

    public final int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public final Bitmap captureFrame() {
        // Reads the texture's current content, which can be null before the surface is available.
        return textureView.getBitmap();
    }

    /**
     * Get PlayState of player.
     */
    public final int getPlayState() {
        // Maps player states 1, 2, 3 and 5 to 0; 4 to 1; 6 and 9 to 2; 7 and 8 to 3. Any other
        // state, or no player, gives -1.
        int state = -1;
        if (player != null) {
            switch (player.getState()) {
                case 1:
                case 2:
                case 3:
                case 5:
                    state = 0;
                    break;
                case 4:
                    state = 1;
                    break;
                case 6:
                case 9:
                    state = 2;
                    break;
                case 7:
                case 8:
                    state = 3;
                    break;
            }
        }
        return state;
    }

    public final void setScaleMode(int scaleMode) {
        // No layout is triggered; the mode is read on the next adjustLayout run.
        this.scaleMode = scaleMode;
    }

    public final void setDataSource(String dataSource) {
        synchronized (this) {
            this.dataSource = dataSource;
            // Stores and forwards the source, then starts it through prepareIfReady.
            // setDataSourceOnly skips the start.
            notifyDataSourceInvalid();
            prepareIfReady();
        }
    }

    public final void setDataSourceOnly(String dataSource) {
        synchronized (this) {
            this.dataSource = dataSource;
            notifyDataSourceInvalid();
        }
    }

    public final void setPlayWhenReadyFlag(boolean playWhenReady) {
        // Unlike the other setters, this takes no lock and starts nothing; the flag also switches
        // the player's sound.
        autoPlay=playWhenReady;
        if (player != null)
            player.setSoundEnabled(playWhenReady);
    }

    public final void setPlayWhenReady(Object playWhenReady) {
        synchronized (this) {
            autoPlay = playWhenReady;
            // Stores the flag and starts the player if a source is set; setPlayWhenReadyAsync
            // calls play instead of start.
            prepareIfReady();
        }
    }

    public final void setPlayWhenReadyAsync(boolean playWhenReady) {
        synchronized (this) {
            autoPlay = playWhenReady;
            if (player != null) {//If player exist,then playWhenReady.
                player.play(Boolean.valueOf(playWhenReady));
            }
        }
    }

    public final boolean isPlayWhenReady() {
        synchronized (this) {
            return autoPlay != null && autoPlay instanceof Boolean && (boolean) autoPlay;
        }
    }

    public final void prepareIfReady() {
        synchronized (this) {
            // Needs both a player and a non-empty source. Resetting sizeReported lets the next
            // render or info report post its runnable again.
            if (player != null && !TextUtils.isEmpty(dataSource)) {//If player exist,then playWhenReady.
                sizeReported=false;
                player.start(autoPlay);
            }
        }
    }

    public final void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    public final void setPlayerListener(VideoPageListener listener) {
        this.playerListener = listener;
    }

    public final void setController(OverlayCallback controller) {
        // Rejects non-View controllers before any state changes; a second call adds another view
        // to the container.
        if (!(controller instanceof View))
            throw new RuntimeException("PlayerController must be an instance of View!!");
        this.controller = controller;
        controller.setPresenter(this);
        LayoutParams lp = new LayoutParams(-1, -1);
        container.addView((View) this.controller, lp);
    }

    public final void resume() {
        synchronized (this) {
            // Same start as prepareIfReady, but sizeReported is kept, so no new size report is
            // posted.
            if (player != null && !TextUtils.isEmpty(dataSource))
                player.start(autoPlay);
        }
    }

    public final void pause() {
        synchronized (this) {
            // Only states 4 and 2 are paused; other states are left alone.
            if (player != null && (player.getState() == 4 || player.getState() == 2)) {
                player.pause();
                AkLog.debug("STATE_PAUSED");
            }
        }
    }

    public final void stop() {
        synchronized (this) {
            // Stops only from states 2, 4, 6 or 9.
            if (player != null && (player.getState() == 2
                    || player.getState() == 4
                    || player.getState() == 6
                    || player.getState() == 9)) {
                player.stop();
                AkLog.debug("STATE_STOP");
            }
        }
    }

    public final void restart() {
        synchronized (this) {
            // Calls play in any state, using the current autoPlay.
            if (player != null)
                player.play(autoPlay);
        }
    }

    public final void reset() {
        synchronized (this) {
            if (player != null) {
                player.reset();
            }
        }
    }

    public final void destroy() {
        synchronized (this) {
            AkLog.debug("destroy : " + player + " : " + surfaceTexture);
            // released is set inside the try before any release step, so even a failing destroy is
            // never retried.
            if (released) return;
            try {
                released = true;
                if (getContext() instanceof Activity)
                    ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                if (player != null) {
                    player.release();
                    player = null;
                }
                // Needed because onSurfaceTextureDestroyed left ownership of the texture here.
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
            } catch (Exception e) {
                AkLog.debug("destroy Exception:" + e.getMessage());
            }
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (playerCallback != null)
            playerCallback.onProgress(progress);
    }

    @Override
    public final void onRenderStart( int width, int height) {
        if (!sizeReported) {
            sizeReported = true;
            // Posted through AppContext.execute2 once per start. onPlayerInfo uses the same flag,
            // so whichever arrives first wins.
            AppContext.execute2(new RenderStartRunnable(this, width, height));
        }
    }

    @Override
    public final void onEnd(int url_md5) {
        // Each target is optional; the listener is told onSeekComplete, the callback onEnd, and
        // the controller onSubtitle.
        if (playerListener != null)
            playerListener.onSeekComplete(url_md5);
        if (playerCallback != null)
            playerCallback.onEnd(url_md5);
        if (controller != null)
            controller.onSubtitle(url_md5);
    }

    @Override
    public final void onPrepareFailed(int url_md5) {
        if (playerListener != null)
            playerListener.onCompletion(url_md5);
        if (playerCallback != null)
            playerCallback.onPrepareFailed(url_md5);
    }

    @Override
    public final void onDownloadUpdate(int i) {
        if (playerListener != null)
            playerListener.onProgress(i);
        if (playerCallback != null)
            playerCallback.onDownloadUpdate(i);
        if (controller != null)
            controller.onPrepareFailed(i);
    }

    @Override
    public final void onError(String error, int url_md5) {
        if (playerListener != null)
            playerListener.onPlayPaused(url_md5);
        if (playerCallback != null)
            playerCallback.onError(error, url_md5);
    }

    @Override
    public final void onPlayerInfo(int what, int extra) {
        if (!sizeReported) {
            sizeReported = true;
            // The listener, callback and controller still get every report; only the posted
            // runnable is limited to one.
            AppContext.execute2(new PlayerInfoRunnable(this, what, extra));
        }
        if (playerListener != null)
            playerListener.onTimeUpdate(what, extra);
        if (playerCallback != null)
            playerCallback.onPlayerInfo(what, extra);
        if (controller != null)
            controller.onProgress(what);
    }

    @Override
    public final void onSeekStart(int url_md5) {
        if (playerListener != null)
            playerListener.onEnd(url_md5);
        if (playerCallback != null)
            playerCallback.onSeekStart(url_md5);
        if (controller != null)
            controller.onSeekStart(url_md5);
    }

    @Override
    public final void onSeekComplete(int url_md5) {
        // Nothing is forwarded inline; all handling happens in the posted runnable.
        AppContext.execute2(new SeekCompleteRunnable(this, url_md5));
    }

    @Override
    public final void onBufferingChanged(boolean state) {
        if (playerCallback != null)
            playerCallback.onBufferingChanged(state);
    }

    @Override
    public final void onVideoPrepared() {
        if (playerCallback != null)
            playerCallback.onVideoPrepared();
        if (controller != null)
            controller.onVideoPrepared();
    }

    @Override
    public final void onVideoSizeChanged(int url_md5, int mHeight) {
        // The first argument is stored as videoWidth and the second as videoHeight. A zero in
        // either skips layout, but the values are still kept for onMeasure.
        this.videoWidth = url_md5;
        this.videoHeight = mHeight;
        if (url_md5 != 0 && mHeight != 0)
            adjustLayout(url_md5, mHeight);
        if (playerCallback != null)
            playerCallback.onVideoSizeChanged(url_md5, mHeight);
        AkLog.debug("onVideoSizeChanged ——> width：" + url_md5 + "，height：" + mHeight);
    }

    @Override
    public final void onBufferUpdate(int i, int url_md5, int mHeight) {
        if (playerCallback != null)
            playerCallback.onBufferUpdate(i, url_md5, mHeight);
        if (controller != null)
            controller.onBufferUpdate(i);
    }
    @Override
    public final void onSubtitle(int i) {
        if (playerCallback != null)
            playerCallback.onSubtitle(i);
    }

}
