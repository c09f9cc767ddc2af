/*
 * Adapts one ad bean to the native ad adapter: it turns host clicks into deep links, install
 * checks, landing pages or host actions, and it builds the ad's video view. Click handling reads
 * bit flags from the host: bit 3 allows a deferred deep link, bits 0 to 2 pair with open types 0
 * to 2, and bit 4 allows taking over an installed app. Host actions go through postAction, which
 * runs an ActionRunnable so the callback gets a copy of the params. Video uses either a native
 * player view (player type 4) or a bridge object from Core. Listeners set before the bridge exists
 * are held in fields and applied when getVideoView builds it, and closing the ad releases both
 * kinds of player.
 */
package com.ak.torch.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadStatusChecker;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdClickTracker;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.base.strategy.StrategyConfig;
import com.ak.torch.base.util.LinkJumpUtil;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.bridge.BridgeObjectProxy;
import com.ak.torch.core.Core;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.launch.AdLauncher;
import com.ak.torch.core.leave.LeaveAppMonitor;
import com.ak.torch.core.listener.ClickListenerAdapter;
import com.ak.torch.core.listener.SkipListenerAdapter;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.storage.ActivationStore;
import com.ak.torch.core.view.TorchNativeVideoView;
import com.ak.torch.player.VideoPageListener;
import com.ak.torch.videoplayer.AdRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAd extends DefNativeAdAdapter {
    /**
     * Current remote player bridge. Each remote getVideoView call replaces it, first sending the
     * old one 77010, the same code releaseResources sends.
     */
    private BridgeObjectProxy bridgeProxy;
    TorchNativeVideoView videoView;
    /**
     * Last playback position from VideoEventAdapter.onTimeUpdate, used to report a stop at that
     * position when the ad closes mid-play.
     */
    int progress = 0;
    /**
     * Held until a bridge is built; once bridgeProxy exists, setOnSkipClickListener applies new
     * listeners directly instead.
     */
    private OnSkipClickListener skipListener;
    /**
     * Package-visible so VideoClickForwarder can read it. For the native player it is always
     * stored here rather than passed to a bridge.
     */
    OnVideoClickListener videoClickListener;
    private OnVideoCallback videoCallback;
    /**
     * Both listeners are created once per ad and handed to the native video view this ad builds.
     */
    private VideoPageListener videoEvents = new VideoEventAdapter(this);
    private OnVideoClickListener videoClickForwarder = new VideoClickForwarder(this);

    AbstractAdBean adBean;

    public AppAd(StrategyConfig.SpaceConfig space, AbstractAdBean adBean) {
        super(space, adBean.getInfo(), 0);
        this.adBean = adBean;
    }

    /**
     * Clears the pending skip and click listeners and releases the bridge. For the native player,
     * if its play state is 1 or 2, it reports event 84 at the last progress, then stops the player
     * and resets its views.
     */
    private void releaseResources() {
        skipListener = null;
        videoClickListener = null;
        if (bridgeProxy != null) {
            bridgeProxy.invoke(77010);
        }
        if (videoView != null) {
            if (videoView.getPlayState() == 1 || videoView.getPlayState() == 2) {
                onVideoChanged(videoView, 84, progress, 0);
            }
            videoView.stop();
            videoView.initViews();
        }
    }

    final void checkInstalledVersion(int type, ActionCallBack actionCallBack) {
        // targetVersion starts as the tracker's package name and may be replaced by the downloaded
        // package's name.
        String targetVersion = adBean.getData().getClickTracker().packageName;
        // The APK download manager keeps an ad's download task under its mark id.
        String aKey = adBean.getData().getMarkId();
        //检测下载状态，如果下载完成先去调用接管
        int apkStatus = DownloadStatusChecker.checkStatus(aKey, targetVersion);
        // Status 6 is the only case that goes on to check the installed version; any other status
        // posts the normal action.
        if (apkStatus == 6) {
            DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().findByKey(aKey);
            if ((downloadTaskInfo != null) && !TextUtils.isEmpty(downloadTaskInfo.getPackageName())) {
                // When the download task's package differs from the tracker's, or the tracker has
                // none, both the tracker and the app info take the task's name. The bean cache is
                // then refreshed so later loads see it.
                if (TextUtils.isEmpty(targetVersion) || !downloadTaskInfo.getPackageName().equals(targetVersion)) {
                    adBean.getData().getClickTracker().packageName = downloadTaskInfo.getPackageName();
                    adBean.getInfo().getAppInfo().packageName = downloadTaskInfo.getPackageName();
                    BeanFileCache.refresh(adBean);
                }
                targetVersion = downloadTaskInfo.getPackageName();
            }
            int cv = ApkInstaller.getVersionCode(targetVersion);
            // Example: an installed version code of 5 against a required 7 posts the normal action
            // instead of opening the app; 7 or higher opens it.
            if (cv < adBean.getData().getClickTracker().versionCode) {
                postAction(getActionType(), adBean.getData().getClickTracker().params, actionCallBack, null);
                AkLog.info("已安装版本过低：cv: " + cv + " sv: " + adBean.getData().getClickTracker().versionCode);
            } else {
                // Bit 4 of type lets the host take over. The host receives action 16 with a copy
                // of the params marked installed, so the tracker's stored params stay unchanged,
                // plus an InstalledAppAction to open the app later. Without bit 4 the app is
                // opened here.
                if (((type >> 4) & 1) == 1) {
                    JSONObject _params = adBean.getData().getClickTracker().params;
                    try {
                        _params = new JSONObject(_params.toString());
                        _params.put("installed", true);
                    } catch (JSONException e) {
                        AkLog.logThrowable(e);
                    }
                    AkLog.debug("接管打开了");
                    postAction(16, _params, actionCallBack, new InstalledAppAction(this));
                } else {
                    openInstalledApk();
                }
            }
        } else {
            postAction(getActionType(), adBean.getData().getClickTracker().params, actionCallBack, null);
            AkLog.info("未安装: " + apkStatus);
        }
    }

    @SuppressWarnings("unchecked")
    static void postAction(final int type,
                           final JSONObject params,
                           final ActionCallBack actionCallBack,
                           final ActionCallBack.Action action) {
        // The callback is not called inline: execute2 runs the ActionRunnable, which passes the
        // callback a copy of params.
        AppContext.execute2(new ActionRunnable(actionCallBack, type, params, action));
    }

    void openByType(Activity activity) {
        // Open type 0 opens a landing page, 1 reports the path with an empty JSON object, 2 runs
        // the tracker params in the background, and any other value does nothing.
        switch (adBean.getData().getOpenType()) {
            case 0:
                // A host URL listener takes over only when the tracker URL is non-empty. Otherwise
                // the URL is read again from the cached bean for this key, and an empty URL opens
                // nothing.
                if (GlobalConfig.adProxyUrlListener != null && !TextUtils.isEmpty(adBean.getData().getClickTracker().url)) {
                    GlobalConfig.adProxyUrlListener.onOpenUrl(adBean.getData().getKey(), adBean.getData().getClickTracker().url);
                } else {
                    String aKey = adBean.getData().getKey();
                    adBean.getData().getClickTracker();
                    String cUrl = BeanFileCache.load(aKey).getData().getClickTracker().url;
                    if (!TextUtils.isEmpty(cUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 1);
                        intent.putExtra("url", cUrl);
                        intent.putExtra("key", aKey);
                        intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
                        /*
                        设置activity全屏
                        */
                        if (activity != null) {
                            // The landing page copies the calling activity's window flags, or goes
                            // full screen when there is no activity.
                            intent.putExtra("WindowFlags", activity.getWindow().getAttributes().flags);
                        } else {
                            intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        AppContext.getContext().startActivity(intent);
                    }
                }
                break;
            case 1:
                AdLauncher.reportPath(adBean.getData().getKey(), new JSONObject());

                break;
            case 2:
                AdLauncher.runInBackground(adBean.getData().getClickTracker().params);
                break;
            default:
                break;
        }
    }

    public final void handleClick(Activity activity, int flag, ActionCallBack actionCallBack) {
        AkLog.debug("type：" + flag);
        // Flag 0 means the SDK handles everything: it tries the deep link, then falls back to
        // openByType.
        if (flag != 0) {
            int openType = adBean.getData().getOpenType();

            // With bit 3 set and a deep link that can be opened, the host gets action 8 with
            // params marked deep_link, plus a DeepLinkAction that retries the link. If the link
            // cannot be opened, a no_app error is reported and the routing below runs.
            if (!TextUtils.isEmpty(adBean.getData().getDeepLink()) && ((flag >> 3) & 1) == 1) {
                if (LinkJumpUtil.canOpenIntentUri(adBean.getData().getDeepLink())) {
                    JSONObject _params = adBean.getData().getClickTracker().params;
                    try {
                        _params = new JSONObject(_params.toString());
                        _params.put("deep_link", true);
                    } catch (JSONException e) {
                        AkLog.logThrowable(e);
                    }
                    postAction(8, _params, actionCallBack, new DeepLinkAction(this, activity, flag, actionCallBack));
                    return;
                } else {
                    new AdEventReport(adBean.getInfo(), 72, 0, 0)
                            .setError(22, "no_app")
                            .setStatus(1)
                            .send();
                    adBean.getData().onDeepLinkResult(false, 22, "no_app");
                }
            } else if (!TextUtils.isEmpty(adBean.getData().getDeepLink())) {
                // Without bit 3 the deep link is tried at once. Only a successful launch ends the
                // click, and event 61 is reported the first time this key activates.
                if (openDeepLink()) {
                    if (ActivationStore.isFirstActivation(adBean.getData().getKey())) {
                        AkLog.info("App激活:" + adBean.getRequestInfo().getAppKey() + "\n位置:" + adBean.getRequestInfo().getIndex());
                        new AdEventReport(adBean.getInfo(), 61, 0, clickTkFrom)
                                .setTrackInfo(adBean.getRequestInfo().getJson()).send();
                        adBean.getData().onActivated();
                        ActivationStore.markActivated(adBean.getData().getKey());
                    }
                    return;
                }
            }
            // Example: flag 5 (bits 0 and 2) with open type 2 posts the normal action to the host,
            // and flag 2 with open type 1 checks the installed app. Any pairing whose bit is clear
            // falls back to openByType.
            if ((openType == 0 && ((flag >> 0) & 1) == 1)
                    || (openType == 2 && ((flag >> 2) & 1) == 1)) {
                postAction(getActionType(), adBean.getData().getClickTracker().params, actionCallBack, null);
            } else if (openType == 1 && ((flag >> 1) & 1) == 1) {
                checkInstalledVersion(flag, actionCallBack);
            } else {
                openByType(activity);
            }
        } else {
            if (openDeepLink()) {
                if (ActivationStore.isFirstActivation(adBean.getData().getKey())) {
                    AkLog.info("App激活:" + adBean.getRequestInfo().getAppKey() + "\n位置:" + adBean.getRequestInfo().getIndex());
                    new AdEventReport(adBean.getInfo(), 61, 0, clickTkFrom)
                            .setTrackInfo(adBean.getRequestInfo().getJson()).send();
                    adBean.getData().onActivated();
                    ActivationStore.markActivated(adBean.getData().getKey());
                }
                return;
            }
            openByType(activity);
        }
    }

    /**
     * Reports the click, then carries it out; the int is the host's takeover flag of handleClick
     * (0: the SDK handles the whole click).
     */
    @Override
    public void onAdClick(Activity activity, View clickTouchView, int flag, ActionCallBack action, Point downPoint, Point upPoint) {
        super.onAdClick(activity, clickTouchView, flag, action, downPoint, upPoint);
        handleClick(activity, flag, action);
    }

    final protected void finishReport(final AdEventReport report) {
        // A call-type ad marks the report and dials the number before the report is sent.
        if (adBean.getData().getCallInfo().type == 1) {
            report.markCall();
            LinkJumpUtil.dial(adBean.getData().getCallInfo().number);
        }
        report.send();
    }

    @Override
    public int getAPPStatus() {
        // Only action type 2 has a download status, and it also needs both the tracker URL and the
        // package name; otherwise -1 is returned.
        if (getActionType() == 2 && adBean != null) {
            AdClickTracker ct = adBean.getData().getClickTracker();
            if (ct != null) {
                String pkgName = ct.url;
                String version = ct.packageName;
                String key = adBean.getData().getMarkId();
                if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(version)) {
                    return DownloadStatusChecker.checkStatus(key, version);
                }
            }
        }
        return -1;
    }

    @Override
    public AbstractAdBean getAdBean() {
        return adBean;
    }

    @Override
    public String getComponentName() {
        return adBean.getData().getComponentName();
    }

    @Override
    public int getShowMode() {
        // Video takes precedence over images. Example: exactly three images give 12, a single
        // image 320 wide gives 10, and one 200 wide or less gives 11.
        if (hasVideo()) {
            return 13;
        }
        if (getImageList().size() == 3) {
            return 12;
        } else {
            if (getImageWidth() > 200) {
                return 10;
            } else {
                return 11;
            }
        }
    }

    @Override
    public View getVideoView(Activity activity, boolean hasImage, boolean toSound) {
        if (hasVideo()) {
            // 原生方案
            if (adBean.getInfo().getPlayerType() == 4) {
                // The native view is built once per ad and reused by later calls; the click
                // forwarder is set again on every call.
                if (videoView == null) {
                    videoView = new TorchNativeVideoView(getKey(), activity, getVideoUrl(), getContentImg(), hasImage);
                    videoView.setPlayWhenReadyFlag(toSound);
                    videoView.setPlayerListener(videoEvents);
                }
                videoView.setVideoClickListener(videoClickForwarder);
                return videoView;
            }
            // 远程方案: the bridge's player looks the ad up by its key.
            AdRegistry.put(getKey(), this);
            // createVideoBridge returns null below API level 14, and in that case no view is
            // returned.
            Core.getInstance();
            Object object = Core.createVideoBridge(activity, getKey());
            if (object != null) {
                BridgeObject bridgeObject = (BridgeObject) object;
                // A previous bridge is released before the new one replaces it.
                if (bridgeProxy != null) {
                    bridgeProxy.invoke(77010);
                }
                bridgeProxy = new BridgeObjectProxy(bridgeObject);
                // The sound setting goes first. Then 77004 is sent with it when an image is shown,
                // or 77003 without one, followed by any pending skip, click and video listeners
                // wrapped for the bridge; finally 77001 returns the view.
                bridgeProxy.invoke(77016, toSound);
                if (hasImage) {
                    bridgeProxy.invoke(77004, toSound);
                } else {
                    bridgeProxy.invoke(77003);
                }
                if (skipListener != null) {
                    bridgeProxy.invoke(77015, new SkipListenerAdapter(skipListener));
                }
                if (videoClickListener != null) {
                    bridgeProxy.invoke(77014, new ClickListenerAdapter(videoClickListener));
                }
                if (videoCallback != null) {
                    bridgeProxy.invoke(77018, videoCallback);
                }
                Object proxy = bridgeProxy.invoke(77001);
                // check maps a null answer to null, so the cast yields null rather than a view.
                proxy = BridgeObjectProxy.check(proxy, null);
                return (View) proxy;
            }
        }
        return null;
    }

    @Override
    public boolean hasComponent() {
        return adBean.getData().hasComponent();
    }

    @Override
    public boolean isPreCache() {

        return false;
    }

    @Override
    public void onAdClosed(int target) {
        super.onAdClosed(target);
        // Both close overloads release the video resources after the superclass handles the close.
        releaseResources();
    }

    @Override
    public void onAdClosed(int target, String reason, int delay) {
        super.onAdClosed(target, reason, delay);
        releaseResources();
    }

    @Override
    public void onComClick(Point point, int compId) {
    }

    @Override
    @Deprecated
    public void onVideoChanged(int event, int pos, int errCode) {
        // The old overload forwards with no view; the report does not use the view anyway.
        onVideoChanged(null, event, pos, errCode);
    }

    @Override
    public void onVideoChanged(View view, int event, int position, int errCode) {
        // Each video event becomes one report carrying the event code, the error code and the
        // playback position.
        new AdEventReport(adBean.getInfo(), event, 0, errCode)
                .setPosition(position)
                .send();
    }

    @Override
    public boolean openDeepLink() {
        return AdLauncher.checkLaunch(
                adBean.getData().getKey(),
                adBean.getData().getDeepLink(),
                adBean.getData().getClickTracker().packageName,
                1,
                false
        );
    }

    @Override
    public boolean openInstalledApk() {
        boolean result = false;
        // Only a successful launch counts. The first launch for this key reports event 61 and
        // marks the key activated, later launches report 65, and both notify the leave-app
        // monitor. A failed launch returns false with no report.
        if (AdLauncher.launchApp(adBean, adBean.getData().getClickTracker().packageName)) {
            if (ActivationStore.isFirstActivation(adBean.getData().getKey())) {
                new AdEventReport(adBean.getInfo(), 61, 0, 0)
                        .setLaunchInfo(adBean.getRequestInfo().getDlSourceFrom())
                        .setTrackInfo(adBean.getRequestInfo().getJson())
                        .send();
                adBean.getData().onActivated();
                ActivationStore.markActivated(adBean.getData().getKey());
                AkLog.info("App激活:" + adBean.getRequestInfo().getAppKey() + "\n位置:" + adBean.getRequestInfo().getIndex());
            } else {
                new AdEventReport(adBean.getInfo(), 65, 0, 0)
                        .setLaunchInfo(adBean.getRequestInfo().getDlSourceFrom())
                        .setTrackInfo(adBean.getRequestInfo().getJson())
                        .send();
                adBean.getData().onOpened();
            }
            LeaveAppMonitor.getInstance().onLeaveApp();
            result = true;
        }
        return result;
    }

    @Override
    public void setOnSkipClickListener(OnSkipClickListener listener) {
        // Ignored for ads without video and for a null listener. Without a bridge, the listener
        // waits in skipListener for the next getVideoView.
        if (!hasVideo()) {
            return;
        }
        if (listener != null) {
            if (bridgeProxy != null) {
                bridgeProxy.invoke(77015, new SkipListenerAdapter(listener));
            } else {
                skipListener = listener;
            }
        }
    }

    @Override
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        if (!hasVideo()) {
            return;
        }
        if (listener != null) {
            // For the native player the listener is always stored, since VideoClickForwarder reads
            // it. For the remote player it is sent at once if a bridge exists.
            if (adBean.getInfo().getPlayerType() == 4 || bridgeProxy == null) {
                videoClickListener = listener;
            } else {
                bridgeProxy.invoke(77014, new ClickListenerAdapter(listener));
            }
        }
    }

    @Override
    public void setVideoListener(OnVideoCallback callback) {
        if (!hasVideo()) {
            return;
        }
        if (callback != null) {
            // 远程方案
            if (adBean.getInfo().getPlayerType() != 4) {
                if (bridgeProxy != null) {
                    bridgeProxy.invoke(77018, callback);
                } else {
                    videoCallback = callback;
                }
            }
        }
    }

    @Override
    public void updateVideoProgress(int percent) {
    }
}
