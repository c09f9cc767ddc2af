/*
 * Adapts a TorchNativeAd to the SemiNativeAd contract: most getters forward to the wrapped ad
 * data, and player callbacks become listener notifications plus adData.onVideoChanged reports with
 * a numeric code. Binding a root view makes this object the click listener of the given views, and
 * bindMediaView lazily creates one VideoPlayerView that later binds reuse. The constructor
 * registers a shared Observer with the download manager and the broadcast observable. That
 * Observer hands each update to AppContext.execute2 as a DownloadEventTask, which reports download
 * and install progress to downloadListener. onActivityDestroyed releases the player and
 * unregisters the observer, while the onAdClosed variants release only the player.
 */
package com.ak.torch.comm.semi;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.context.AppContext;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.log.AkLog;
import com.ak.base.utils.TimeUtils;
import com.ak.download.DownloadActions;
import com.ak.download.DownloadManager;
import com.ak.torch.base.bean.AdInfo;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.launch.DownloadDialogLauncher;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.SemiNativeAd;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.player.VideoPlayerListener;
import com.ak.torch.videoplayer.view.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ApiSemiNativeActAdapter extends SemiNativeAd<TorchNativeAd> implements View.OnClickListener, VideoPlayerListener {
    /**
     * Holds the adapter only through a WeakReference, so the observables it is registered with do
     * not keep the adapter reachable; once the adapter is collected, updates are logged and
     * dropped.
     */
    static class Observer implements com.ak.base.c.observer.Observer {
        WeakReference<ApiSemiNativeActAdapter> adapterRef;

        public Observer(ApiSemiNativeActAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public boolean getSync() {
            return false;
        }

        @Override
        public void update(final Observable o, final EventData arg) {
            // DownloadEventTask.run repeats this check because the task runs later, and by then
            // the adapter may have been collected or its listener cleared.
            if (adapterRef == null || adapterRef.get() == null || adapterRef.get().downloadListener == null) {
                AkLog.debug("semi download update reference is null");
                return;
            }
            AppContext.execute2(new DownloadEventTask(this, o, arg));
        }
    }

    /**
     * Built by a field initializer, so it exists before the constructor body registers it; the
     * same instance must be passed to removeObserver in onActivityDestroyed.
     */
    private Observer observer = new Observer(this);
    /**
     * Time of the last accepted click, from TimeUtils.currentTimeMillis; it is read and written
     * only for the ad source whose plId is 2.
     */
    private long lastClickTime = 0;
    private VideoPlayerView videoPlayer;// 视频播放器

    public ApiSemiNativeActAdapter(final AdRequest adRequest, final WeakReference<Activity> activityRef, final TorchNativeAd nativeAdData, final TorchVideoOption videoOption) {
        super(adRequest, activityRef, nativeAdData, videoOption);
        // In the shown code this registration is undone only by onActivityDestroyed.
        DownloadManager.getInstance().addObserverWithTags(observer, DownloadActions.defaultSource);
        BroadcastObservable.getInstance().addObserver(observer);
    }

    @Override
    public int getShowMode() {
        return adData.getShowMode();
    }

    @Override
    public int getAPPStatus() {
        return adData.getAPPStatus();
    }

    @Override
    public int getMarkPointClickType() {
        return getActionType();
    }

    /**
     * Player callbacks that report to adData use fixed codes: 81 on expose, 82 on click, 83 on
     * start, 84 on close and on error, 85 on complete; callbacks with an empty body ignore their
     * event.
     */
    @Override
    public void onVideoError(final String s, final int position) {
        notifyError(0, s);
        adData.onVideoChanged(videoPlayer, 84, position);
    }

    @Override
    public void onVideoLoaded(int width, int height, int duration) {
        notifyLoaded();
    }

    @Override
    public void onVideoPause(int position) {
    }

    @Override
    public void onVideoComplete(int position) {
        notifyVideoEnd();
        adData.onVideoChanged(videoPlayer, 85, position);
    }

    @Override
    public void onVideoResume(int position) {
    }

    @Override
    public void onVideoClose(int position) {
        adData.onVideoChanged(videoPlayer, 84, position);
    }

    @Override
    public void onVideoStart(int position) {
        notifyVideoStart();
        adData.onVideoChanged(videoPlayer, 83, position);
    }

    @Override
    public void onVideoClick(int position) {
        notifyClicked();
        adData.onVideoChanged(videoPlayer, 82, position);
    }

    @Override
    public void onVideoExpose(int width, int height) {
        notifyExposed();
        // Exposure has no playback position, so 0 is reported.
        adData.onVideoChanged(videoPlayer, 81, 0);
    }

    @Override
    public void onSoundChanged(boolean flag) {
    }

    @Override
    public void onVideoProgress(int position, int scrollY) {
        // Only the position is forwarded; scrollY is dropped.
        adData.updateVideoProgress(position);
    }

    @Override
    public void onBufferingUpdate(int progress) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void bindAdToView(Activity activity, @NonNull TorchNativeRootView torchNativeRootView, @NonNull List<View> bindViews) {
        super.bindAdToView(activity, torchNativeRootView, bindViews);
        // Calls the two-argument overload below, which also runs the base two-argument binding
        // before wiring clicks.
        bindAdToView(torchNativeRootView, bindViews);
    }

    @Override
    public void bindAdToView(Activity activity, @NonNull TorchNativeRootView torchNativeRootView, @NonNull List<View> bindClickViews, @NonNull List<View> bindCreativeViews) {
        super.bindAdToView(activity, torchNativeRootView, bindClickViews, bindCreativeViews);
        // Goes through the three-argument overload, which merges creative views into the click
        // list before binding.
        bindAdToView(torchNativeRootView, bindClickViews, bindCreativeViews);
    }

    @Override
    public void bindAdToView(final TorchNativeRootView adParentView, final List<View> clickViews) {
        super.bindAdToView(adParentView, clickViews);

        // 移除之前绑定在此容器上的广告布局
        AkInsertViewUtil.removeAdContainers(adParentView, adRequest.getPlId());

        // Stored in the inherited adView field; a later bind replaces it, so only the most recent
        // container is kept.
        this.adView = adParentView;

        // 设置点击事件
        for (View v : clickViews) {
            // Each click view routes to onClick, which applies the repeat-click guard and then
            // opens the download dialog.
            v.setOnClickListener(this);
        }
    }

    @Override
    public void bindAdToView(@NonNull final TorchNativeRootView torchNativeRootView, @NonNull final List<View> bindClickViews, @NonNull final List<View> bindCreativeViews) {
        // Appends the creative views to the caller's own click list, so they get the same click
        // handling and the caller sees the longer list afterwards.
        bindClickViews.addAll(bindCreativeViews);
        bindAdToView(torchNativeRootView, bindClickViews);
    }

    @Override
    public void bindMediaView(@NonNull final TorchNativeMediaView torchNativeMediaView) {
        // Both checks guard the VideoPlayerView constructor, which takes the Activity; each
        // failure only logs and leaves the media view unchanged.
        if (activityRef.get() == null) {
            AkLog.debug("bindMediaView err, activity is null.");
            return;
        }
        if (activityRef.get().getResources() == null) {
            AkLog.debug("bindMediaView err, getResources is null.");
            return;
        }
        if (hasVideo()) {
            // Created once and reused on later binds; sound and label are applied only at
            // creation, while the player listener is set again on every bind.
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayerView(activityRef.get(), adData.getVideoUrl(), adData.getContentImg(), videoOption, new VideoPlayerCallback(this));
                videoPlayer.setSound(videoOption.getSound());
                videoPlayer.setLabel(videoOption.getLabel());
            }
            videoPlayer.setPlayerListener(this);
            // A View can have only one parent, and addView throws if the player is still attached
            // elsewhere. So it is detached first, and the media view is emptied so the player is
            // its only child.
            if (torchNativeMediaView.indexOfChild(videoPlayer) < 0) {
                if (videoPlayer.getParent() != null) {
                    ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                }
                torchNativeMediaView.removeAllViews();
                torchNativeMediaView.addView(videoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            AkLog.debug("bindMediaView err, not has video.");
        }
    }

    @Override
    public void changeDownloadStatus() {
        // Only app status 1 or 2 triggers a core call, each keyed by adData.getKey(); any other
        // status does nothing.
        if (getAPPStatus() == 1) {
            Core.getInstance().invokeCore(new Object[]{22, adData.getKey()});
        } else if (getAPPStatus() == 2) {
            Core.getInstance().invokeCore(new Object[]{21, 10000, adData.getKey()});
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adData.onAdClosed();
        // Nulling the reference lets a later bindMediaView build a fresh player.
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onAdClosed(int type, String desc) {
        // This overload also runs the no-argument base close, then passes type and desc on to the
        // ad data.
        super.onAdClosed();
        adData.onAdClosed(type, desc);
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public int getActionType() {
        return adData.getActionType();
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDescription();
    }

    @Override
    public String getAdLogo() {
        return adData.getAdLogo();
    }

    @Override
    public String getAdSourceIcon() {
        return adData.getAdPlIcon();
    }

    @Override
    public String getAdSourceName() {
        return adData.getAdPlName();
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
    }

    @Override
    public String getContentImg() {
        return adData.getContentImg();
    }

    @Override
    public int getAdSourceId() {
        return adData.getAdPlId();
    }

    @Override
    public List<String> getImageList() {
        return adData.getImageList();
    }

    @Override
    public AdInfo getTk() {
        return adData.getINativeAdapter().getTkBean();
    }

    @Override
    public int getZjs() {
        // Reads the template type from the same bean that getTk returns.
        return adData.getINativeAdapter().getTkBean().getTemplateType();
    }

    @Override
    public int getImageWidth() {
        return adData.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return adData.getImageHeight();
    }

    @Override
    public void onAdShow(final View adView) {
        // The listener is notified through an AdShowTask on AppContext.execute2. The ad data is
        // told of the show, and playback resumes, whether or not a listener is set.
        if (eventListener != null) {
            AppContext.execute2(new AdShowTask(this));
        }

        adData.onAdShowed(adView, false);
        if (videoPlayer != null) {
            videoPlayer.playbackVideo();
            AkLog.debug("player.playbackVideo");
        }
    }

    @Override
    public void onActivityDestroyed() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            // Unlike onAdClosed, this path detaches the player listener before release. It also
            // unregisters the observer from both sources, which ends download and install updates
            // for this adapter.
            videoPlayer.setPlayerListener((VideoPlayerListener) null);
            videoPlayer.release();
            videoPlayer = null;
        }
        DownloadManager.getInstance().removeObserver(observer);
        BroadcastObservable.getInstance().removeObserver(observer);
    }

    @Override
    public void onAdGone(final View adView) {
        if (videoPlayer != null) {
            // Only pauses and keeps the player, so a later onAdShow can resume it with
            // playbackVideo.
            videoPlayer.pauseVideo();
            AkLog.debug("player.pause");
        }
    }

    @Override
    public void onClick(View view) {
        // 对该广告来源，2 秒内的重复点击不处理
        if (adData.getAdPlId() == 2) {
            final long now = TimeUtils.currentTimeMillis();
            // Example: clicks at 10000 and 11500 ms; the second is dropped because 1500 < 2000,
            // and lastClickTime stays 10000, so a third click at 12100 passes.
            if (now - lastClickTime < 2000L) {
                AkLog.debug("GdtApiNativeAdapterImpl onAdClick intercept plId：");
                return;
            } else {
                lastClickTime = now;
            }
        }

        // Each accepted click opens the download dialog with the current action type, app status
        // and title, and passes this adapter in a DownloadDialogCallback.
        new DownloadDialogLauncher().showDownloadDialog(activityRef, getActionType(), getAPPStatus(), adData.getTitle(), new DownloadDialogCallback(this));
    }
}
