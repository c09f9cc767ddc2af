/*
 * Builds the default video overlay in code: a cover image, loading text, two "more" labels,
 * centered play and pause icons, and a bottom bar with a sound toggle, two time labels and a seek
 * bar. Most player callbacks post their UI work to uiHandler, which runs on the main looper.
 * Before posting, they record playState and canShowControls, which the posted tasks and onPlayEnd
 * read. showControls, showEndState and the static helpers that take the view each set the
 * visibility of a group of children for one state. While controls are shown, a HideControlsTask is
 * posted one second later, and showControls, showEndState and the refresh, paused and end helpers
 * first remove any pending one.
 */
package com.ak.torch.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.player.PlayerView;
import com.ak.torch.image.IconBitmaps;
import com.ak.torch.ui.widget.VideoSeekBar;
import com.ak.torch.videoplayer.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class VideoControlView extends BaseOverlayView {
    ImageView pauseButton;
    ImageView playButton;
    ImageView soundButton;
    ImageView coverImage;

    TextView loadingText;
    TextView moreTextCenter;
    private TextView moreTextBottom;

    TextView currentTimeText;
    VideoSeekBar progressBar;
    TextView totalTimeText;
    /**
     * Scratch parameters reassigned for each child added in initViews.
     */
    private LayoutParams layoutParams;

    // 播放状态，由各回调更新
    private int playState = 0;

    // 当前 UI 是否应该更新
    boolean canShowControls;

    Handler uiHandler;

    /**
     * Assigned only after initViews has run, because field initializers run once the
     * BaseOverlayView constructor returns.
     */
    Runnable hideControlsTask = new HideControlsTask(this);

    public VideoControlView(@NonNull Context context) {
        super(context);
    }

    static void refreshControls(VideoControlView view) {
        // Cancels any pending hide and shows the controls again according to canShowControls,
        // which posts a new hide when they are visible.
        view.uiHandler.removeCallbacks(view.hideControlsTask);
        view.showControls();
    }

    static void showPausedState(VideoControlView view) {
        view.uiHandler.removeCallbacks(view.hideControlsTask);
        // In the paused state the play button is the only control set visible; loadingText and
        // moreTextBottom keep whatever visibility they had.
        view.playButton.setVisibility(VISIBLE);
        view.moreTextCenter.setVisibility(INVISIBLE);
        view.coverImage.setVisibility(INVISIBLE);
        view.pauseButton.setVisibility(INVISIBLE);
        view.soundButton.setVisibility(INVISIBLE);
        view.currentTimeText.setVisibility(INVISIBLE);
        view.totalTimeText.setVisibility(INVISIBLE);
        view.progressBar.setVisibility(INVISIBLE);
    }

    static void resetToEndState(VideoControlView view) {
        view.uiHandler.removeCallbacks(view.hideControlsTask);
        view.showEndState();
    }

    static String formatTime(int time) {
        // The int is boxed and formatted as epoch milliseconds in UTC. For example, 75000 gives
        // "01:15". Minutes wrap every hour, so values of an hour or more lose the hours.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(Integer.valueOf(time));
    }

    static void showLoadingState(VideoControlView view) {
        // Loading text over the cover. Unlike the other state helpers, this one leaves a pending
        // hide queued and does not touch moreTextBottom.
        view.loadingText.setVisibility(VISIBLE);
        view.playButton.setVisibility(INVISIBLE);
        view.moreTextCenter.setVisibility(INVISIBLE);
        view.coverImage.setVisibility(VISIBLE);
        view.pauseButton.setVisibility(INVISIBLE);
        view.soundButton.setVisibility(INVISIBLE);
        view.currentTimeText.setVisibility(INVISIBLE);
        view.totalTimeText.setVisibility(INVISIBLE);
        view.progressBar.setVisibility(INVISIBLE);
    }

    static boolean resetShowControls(VideoControlView view) {
        // Always returns false after clearing the flag, so the next showControls hides the pause,
        // sound, time, bottom label and seek bar views.
        view.canShowControls = false;
        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // The two "more" labels get the same touch listener as the overlay itself.
        moreTextCenter.setOnTouchListener(l);
        moreTextBottom.setOnTouchListener(l);
    }

    @Override
    protected void initViews() {
        // Created first because showEndState at the end of initViews uses it.
        uiHandler = new Handler(Looper.getMainLooper());

        // cover image
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added first, so the FrameLayout draws the cover beneath every later child.
        addView(coverImage, layoutParams);

        // image loading text
        loadingText = new TextView(getContext());
        loadingText.setText("正在加载中");
        loadingText.setTextSize(16);
        loadingText.setTextColor(Color.WHITE);

        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(loadingText, layoutParams);

        // center more text view
        moreTextCenter = new TextView(getContext());
        moreTextCenter.setPadding(15, 10, 15, 10);
        moreTextCenter.setText("查看更多");
        moreTextCenter.setTextSize(14);
        moreTextCenter.setTextColor(Color.WHITE);
        GradientDrawable gdMoreCenter = new GradientDrawable();
        gdMoreCenter.setColor(Color.parseColor("#99373737"));
        gdMoreCenter.setCornerRadius(10);
        moreTextCenter.setBackgroundDrawable(gdMoreCenter);

        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // With center gravity, the top margin shifts the label downward from the play button's
        // center.
        layoutParams.setMargins(0, ScreenUtils.dp2px(38), 0, 0);
        layoutParams.gravity = Gravity.CENTER;

        addView(moreTextCenter, layoutParams);

        //***************** base view *****************
        // center play button
        playButton = new ImageView(getContext());
        playButton.setImageDrawable(IconBitmaps.playDrawable);
        layoutParams = new LayoutParams(ScreenUtils.dp2px(43), ScreenUtils.dp2px(43));
        layoutParams.gravity = Gravity.CENTER;
        addView(playButton, layoutParams);

        // The play icon is bound to action 1, which BaseOverlayView maps to its close listener;
        // the pause icon below is bound to action 2, the replay listener.
        bindActionView(1, playButton);

        // pause button
        pauseButton = new ImageView(getContext());
        pauseButton.setImageDrawable(IconBitmaps.pauseDrawable);
        layoutParams = new LayoutParams(ScreenUtils.dp2px(43), ScreenUtils.dp2px(43));
        layoutParams.gravity = Gravity.CENTER;
        addView(pauseButton, layoutParams);

        bindActionView(2, pauseButton);

        // right bottom more text view
        moreTextBottom = new TextView(getContext());
        moreTextBottom.setPadding(ScreenUtils.dp2px(8), ScreenUtils.dp2px(8), ScreenUtils.dp2px(8), ScreenUtils.dp2px(8));
        moreTextBottom.setText("查看更多");
        moreTextBottom.setTextSize(14);
        moreTextBottom.setTextColor(Color.WHITE);

        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;

        addView(moreTextBottom, layoutParams);

        // tool bar layout
        LinearLayout barLayout = new LinearLayout(getContext());
        barLayout.setGravity(Gravity.CENTER_VERTICAL);

        // sound button
        soundButton = new ImageView(getContext());

        StateListDrawable soundListDrawable = new StateListDrawable();
        BitmapDrawable normalSoundDrawable = IconBitmaps.soundNormalDrawable;
        // The minus sign negates state_selected, so the normal icon shows while soundButton is
        // unselected; onPlayStart and showControls set that flag.
        soundListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalSoundDrawable);
        BitmapDrawable selectedSoundDrawable = IconBitmaps.soundSelectedDrawable;
        soundListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedSoundDrawable);
        soundButton.setImageDrawable(soundListDrawable);
        soundButton.setScaleType(ImageView.ScaleType.FIT_XY);
        soundButton.setPadding(ScreenUtils.dp2px(11), ScreenUtils.dp2px(11), 0, ScreenUtils.dp2px(11));

        LinearLayout.LayoutParams leftPanelLayoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(31),
                ScreenUtils.dp2px(45));

        // Action 6 attaches the base class's ad click listener to the sound button.
        bindActionView(6, soundButton);

        barLayout.addView(soundButton, leftPanelLayoutParams);



        // current time text view
        currentTimeText = new TextView(getContext());
        currentTimeText.setText("00:00");
        currentTimeText.setTextSize(10);
        currentTimeText.setTextColor(Color.WHITE);
        currentTimeText.setGravity(Gravity.CENTER);

        leftPanelLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftPanelLayoutParams.setMargins(ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(8), 0);

        barLayout.addView(currentTimeText, leftPanelLayoutParams);

        // progress
        progressBar = new VideoSeekBar(getContext());

        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 lets the seek bar take whatever width the two time labels leave
        // in the bar.
        progressLayoutParams.weight = 1;

        barLayout.addView(progressBar, progressLayoutParams);

        // right toolbar
        totalTimeText = new TextView(getContext());
        totalTimeText.setText("00:00");
        totalTimeText.setTextSize(10);
        totalTimeText.setTextColor(Color.WHITE);
        totalTimeText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightPanelLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightPanelLayoutParams.setMargins(ScreenUtils.dp2px(8), 0, ScreenUtils.dp2px(10), 0);

        barLayout.addView(totalTimeText, rightPanelLayoutParams);

        // bar layout params
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ScreenUtils.dp2px(8);
        layoutParams.leftMargin = ScreenUtils.dp2px(16);
        layoutParams.rightMargin = ScreenUtils.dp2px(16);
        layoutParams.gravity = Gravity.BOTTOM;

        addView(barLayout, layoutParams);

        // 播放结束的状态
        showEndState();
    }

    /**
     * Needs a presenter, because getPresenter() is dereferenced below. It hides the cover, play
     * button and center label, and shows or hides the pause, sound, time, bottom label and seek
     * bar views together by canShowControls. When they are shown, a hide is posted 1000 ms later.
     */
    final void showControls() {
        loadingText.setVisibility(INVISIBLE);

        uiHandler.removeCallbacks(hideControlsTask);

        playButton.setVisibility(INVISIBLE);
        moreTextCenter.setVisibility(INVISIBLE);
        coverImage.setVisibility(INVISIBLE);

        pauseButton.setVisibility(canShowControls ? VISIBLE : INVISIBLE);
        soundButton.setVisibility(canShowControls ? VISIBLE : INVISIBLE);
        soundButton.setSelected(getPresenter().isPlayWhenReady());

        currentTimeText.setVisibility(canShowControls ? VISIBLE : INVISIBLE);
        totalTimeText.setVisibility(canShowControls ? VISIBLE : INVISIBLE);
        moreTextBottom.setVisibility(canShowControls ? VISIBLE : INVISIBLE);
        progressBar.setVisibility(canShowControls ? VISIBLE : INVISIBLE);

        if (canShowControls) {
            uiHandler.postDelayed(hideControlsTask, 1000);
        }
    }

    final void showEndState() {
        // Cancels any pending hide first, so a hide task that was already queued cannot clear the
        // end state afterwards.
        uiHandler.removeCallbacks(hideControlsTask);


        playButton.setVisibility(VISIBLE);
        moreTextCenter.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);

        loadingText.setVisibility(INVISIBLE);
        pauseButton.setVisibility(INVISIBLE);
        soundButton.setVisibility(INVISIBLE);
        currentTimeText.setVisibility(INVISIBLE);
        totalTimeText.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        moreTextBottom.setVisibility(INVISIBLE);
    }

    @Override
    public void onRenderStart(int width, int height) {
        super.onRenderStart(width, height);

        // Only the width is passed to the posted task; the height is not used here.
        uiHandler.post(new RenderStartTask(this, width));
    }

    @Override
    public void setCoverImage(final Bitmap image) {
        super.setCoverImage(image);

        coverImage.setImageBitmap(image);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        super.setClickListener(clickListener);

        // A null listener, as passed by clearCover, clears click handling on both labels.
        moreTextCenter.setOnClickListener(clickListener);
        moreTextBottom.setOnClickListener(clickListener);
    }

    @Override
    public void setPresenter(PlayerView presenter) {
        // The presenter must not be null, since it is called right after the base stores it.
        super.setPresenter(presenter);

        // 添加点击回调事件
        presenter.setOnClickListener(getAdClickListener());
    }

    public void setMoreText(String text) {
        // Null or empty text leaves both labels unchanged.
        if (!TextUtils.isEmpty(text)) {
            moreTextBottom.setText(text);
            moreTextCenter.setText(text);
        }
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        // Flips both the sound icon and the presenter's play-when-ready flag, so two starts in a
        // row return both to where they were.
        soundButton.setSelected(!soundButton.isSelected());
        getPresenter().setPlayWhenReadyFlag(!getPresenter().isPlayWhenReady());
    }

    @Override
    public void onPlayEnd() {
        super.onPlayEnd();

        // An end toggles the controls only in state 1. For example, with controls shown,
        // canShowControls becomes false and showControls hides them without posting a hide.
        if (playState == 1) {
            canShowControls = !canShowControls;
            showControls();
        }
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();

        uiHandler.post(new VideoPreparedTask(this));
    }

    @Override
    public void onPrepareFailed(int code) {
        super.onPrepareFailed(code);

        // State is set immediately, before the posted task runs, so onPlayEnd sees the new state
        // even if that task has not run yet.
        playState = 2;
        uiHandler.post(new PrepareFailedTask(this));
    }

    @Override
    public void onSubtitle(int position) {
        super.onSubtitle(position);

        // Subtitle and completed seek both mark playback as active and allow controls before
        // posting their tasks.
        playState = 1;
        canShowControls = true;
        uiHandler.post(new SubtitleTask(this));
    }

    @Override
    public void onSeekStart(int pos) {
        super.onSeekStart(pos);
        // While seeking, state 3 makes onPlayEnd leave the controls alone.
        playState = 3;
        uiHandler.post(new SeekStartTask(this));
    }

    @Override
    public void onSeekComplete(int position) {
        super.onSeekComplete(position);
        playState = 1;
        canShowControls = true;
        uiHandler.post(new SeekCompleteTask(this));
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);

        // Each progress value is posted as its own task to the main looper.
        uiHandler.post(new ProgressTask(this, progress));
    }

    public void clearCover() {
        // Drops the cover bitmap and removes the "more" click listeners through the null case of
        // setClickListener.
        coverImage.setImageBitmap(null);

        setClickListener(null);
    }
}
