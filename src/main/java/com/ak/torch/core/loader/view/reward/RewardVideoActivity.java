/*
 * Runs the full-screen reward video page through an activity bridge. onCreate reads the ad JSON
 * and the orientation from the launching intent, stacks the player beneath a cover image, info
 * bar, replay view, skip bar and ad tip in one RelativeLayout, and starts playback. As the page's
 * VideoPageListener, it lets time updates drive the close button label, while end, pause and
 * completion switch to the end card through ToggleViewsTask. Video events, time and the reward go
 * to the static rewardCallback, which onDestroy clears, so each use checks it first.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.AkLog;
import com.ak.core.thread.TaskDispatcher;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.page.AdPage;
import com.ak.torch.core.loader.view.gesture.ClickGestureListener;
import com.ak.torch.landingpage.AbstractActivityBridge;
import com.ak.torch.player.VideoPageListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardVideoActivity extends AbstractActivityBridge implements VideoPageListener {
    /**
     * Static and assigned outside this class; every forward checks hasRewardCallback because
     * onDestroy sets it to null.
     */
    public static RewardCallback rewardCallback;
    GestureDetector gestureDetector;
    private JSONObject adJson = null;
    /**
     * Guards onReward so that a replay which ends again does not reward twice.
     */
    private boolean rewardGiven = false;
    ImageView coverImage;
    private AdTipView adTipView;
    private int requestedOrientation;
    private int screenMode;
    private Intent intent;
    private Display display;
    private View videoView;
    private CoverView infoBar;
    RelativeLayout rootLayout;
    Point screenSize;
    Point previewSize;
    SkipView bottomBar;
    InfoBar replayView;
    CloseButton closeButton;
    AdPage videoController;
    /**
     * Set by end, pause or completion; close uses it to decide whether to report leaving before
     * the end.
     */
    boolean ended = false;
    /**
     * The last remaining value from onTimeUpdate, sent along with the early-close event.
     */
    private int remainingSeconds;

    /**
     * 切换播放结束时的展示视图
     *
     * @param show 是否展示
     */
    private void setEndCardShown(boolean show) {
        AppContext.execute2(new ToggleViewsTask(this, show));
    }

    /**
     * Before the end, sends event 84 with the last remaining value and then onClose. The activity
     * finishes even without a callback.
     */
    final void close() {
        if (hasRewardCallback()) {
            if (!ended) {
                rewardCallback.onVideoEvent(rootLayout, 84, remainingSeconds);
            }
            rewardCallback.onClose();
        }
        getActivity().finish();
    }

    static boolean hasRewardCallback() {
        return rewardCallback != null;
    }

    @Override
    public final void onProgress(int progress) {
        if (hasRewardCallback()) {
            rewardCallback.onVideoEvent(rootLayout, 82, progress);
        }
    }

    @Override
    public final void onRenderStart(int videoWidth, int videoHeight) {
        // 指定下蒙层布局居中
        RelativeLayout.LayoutParams videoOverlayParams = new RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
        videoOverlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The cover takes the player view's current size, so the end-card image covers the video
        // area exactly.
        coverImage.setLayoutParams(videoOverlayParams);
        AppContext.execute2(new RenderStartTask(this, videoHeight));
        if (hasRewardCallback()) {
            rewardCallback.onVideoEvent(rootLayout, 81, 0);
        }
    }

    @Override
    public final void onSeekComplete(int position) {
        if (hasRewardCallback()) {
            rewardCallback.onVideoEvent(rootLayout, 83, position);
        }
    }

    @Override
    public final void onTimeUpdate(int remaining, int duration) {
        this.remainingSeconds = remaining;
        // Whole seconds elapsed. For example, duration 30000 and remaining 12000 give 18, so the
        // label is 18 with a seconds suffix and the countdown task runs. Within the first 1000 of
        // the duration, sec is 0 and the close branch runs, as it also does when remaining is
        // 1000000000 or more.
        int sec = (duration - remaining) / 1000;
        if (remaining < 1000000000 && sec != 0) {
            closeButton.setLabel(sec + "秒");
            AppContext.execute2(new ShowCountdownTask(this));
        } else {
            closeButton.setLabel("关闭");
            AppContext.execute2(new ShowCloseTask(this));
        }
        if (hasRewardCallback()) {
            rewardCallback.onTimeUpdate(remainingSeconds);
        }
    }

    @Override
    public final void onEnd(int position) {
        // onReward fires at most once per page. ended and rewardGiven are set only when a callback
        // exists, but the end card shows either way.
        if (hasRewardCallback()) {
            if (!rewardGiven) {
                rewardCallback.onReward();
            }
            rewardGiven = true;
            ended = true;
            rewardCallback.onVideoEvent(rootLayout, 85, position);
        }
        setEndCardShown(true);
    }

    @Override
    public final void onPlayPaused(int position) {
        // A failed video keeps its player, so replay can start it again, and the page can close.
        ended = true;
        setEndCardShown(true);
    }

    /**
     * 监听物理返回按钮事件
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Every back key-up is consumed, but it closes the page only once the close button is
        // clickable, which the end card turns on. Other keys and actions return false.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            handled = false;
        } else if (closeButton != null && closeButton.isClickable()) {
            close();
        }
        return handled;
    }

    @Override
    public final void onCompletion(int position) {
        // Unlike close, completion reports event 84 with the player position.
        ended = true;
        if (hasRewardCallback()) {
            rewardCallback.onVideoEvent(rootLayout, 84, position);
        }
        setEndCardShown(true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        intent = getActivity().getIntent();
        display = getActivity().getWindowManager().getDefaultDisplay();
        try {
            // A bad content string is only logged. screenMode is read after the parse, so a parse
            // failure leaves it at 0.
            adJson = new JSONObject(intent.getStringExtra("content"));
            screenMode = intent.getIntExtra("o", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Mode 1 selects portrait and any other value landscape. From API 18 (JELLY_BEAN_MR2) the
        // user variants allow rotating between the two ends of the same orientation.
        if (screenMode == 1) {
            // 竖屏代码对应的数值
            if (Build.VERSION.SDK_INT >= 18) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            // 横屏代码对应的数值
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        getActivity().setRequestedOrientation(requestedOrientation);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When GlobalConfig.errorCode is 1, the window shows over the lock screen and turns the
        // screen on; otherwise those flags are cleared.
        if (GlobalConfig.errorCode == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
            AkLog.debug("VideoPageBridge show when locked");
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
            AkLog.debug("VideoPageBridge remove locked flags");
        }
        rootLayout = new RelativeLayout(getActivity());
        // The root is sized to the display's pixel width and height.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(Color.BLACK);
        getActivity().setContentView(rootLayout);
        adJson.optInt("w");
        adJson.optInt("h");
        // The cover starts hidden and is shown by the end card.
        coverImage = new ImageView(getActivity());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.load(adJson.optString("contentimg"), coverImage);
        coverImage.setVisibility(View.GONE); // 视频蒙层设定为播完之前不可见
        rootLayout.addView(coverImage);

        infoBar = new CoverView(getActivity(), requestedOrientation,
              adJson.optString("logo"),
              adJson.optString("title"),
              adJson.optString("desc"),
              adJson.optString("btntext"));
        // Given an id so the skip bar and ad tip can be placed above it with RelativeLayout.ABOVE;
        // the id must be set before those rules are added.
        infoBar.setId(infoBar.hashCode());
        rootLayout.addView(infoBar);
        // Single taps passed to this detector become performClick on the info bar, which reaches
        // InfoBarClickListener.
        gestureDetector = new GestureDetector(AppContext.getContext(), new ClickGestureListener(infoBar));
        infoBar.setOnTouchListener(new InfoBarTouchListener(this));
        infoBar.setOnClickListener(new InfoBarClickListener(this));

        replayView = new InfoBar(getActivity());
        replayView.setOnClickListener(new ReplayClickListener(this));
        rootLayout.addView(replayView);
        closeButton = new CloseButton(getActivity());
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Stays unclickable until the end card, and this also gates the back key.
        closeButton.setClickable(false);
        bottomBar = new SkipView(getActivity());
        // The cast relies on SkipView having set RelativeLayout params in its constructor.
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        bottomBarParams.addRule(RelativeLayout.ABOVE, infoBar.getId());
        bottomBar.setId(bottomBar.hashCode());
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBar.setOnClickListener(new BottomBarClickListener(this));
        rootLayout.addView(bottomBar);
        adTipView = new AdTipView(getActivity(), bottomBar);
        RelativeLayout.LayoutParams adTipViewParams = (RelativeLayout.LayoutParams) adTipView.getLayoutParams();
        adTipViewParams.addRule(RelativeLayout.ABOVE, infoBar.getId());
        adTipViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTipView.setLayoutParams(adTipViewParams);
        // For example, ext_text " X " appends "-X" to the label, and blank text leaves the label
        // alone.
        adTipView.setText("广告" + (TextUtils.isEmpty(adJson.optString("ext_text").trim()) ? "" : "-" + adJson.optString("ext_text").trim()));
        rootLayout.addView(adTipView);
        // The impression is reported through TaskDispatcher before the player is created.
        TaskDispatcher.execute(new ShowReportTask(this, "ad_show"));
        videoController = new RewardViewController(getActivity(), adJson.optString("video", ""), this);
        videoView = videoController.getView();
        RelativeLayout.LayoutParams layoutParams;
        // ORIENTATION_PORTRAIT is 1, the same value the portrait check above uses. Portrait fills
        // the width, landscape fills the height, and both are centered.
        if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 keeps the player beneath every overlay added earlier.
        rootLayout.addView(videoView, 0, layoutParams);
        videoController.start();
    }

    @Override
    public final void onDestroy() {
        // Clearing the static callback stops later events from reaching it and drops the reference
        // to it.
        rewardCallback = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
}
