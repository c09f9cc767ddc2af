/*
 * Coordinates ad APK downloads as a singleton that observes both system broadcasts and the
 * download engine. installOrDownload checks the download status of an ad and then starts a
 * download, re-tracks a running one, installs a finished file, or launches the app. Engine
 * messages come back through update and fan out to the notification handler and the listener
 * holder. Finished files first pass a check task and then ApkDownloadFinishCallback. Maps keyed by
 * mark id carry state between these paths, and notifyRecords maps task ids to download info so
 * notification clicks can be resolved.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.download.DownloadActions;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadMessage;
import com.ak.download.DownloadStatusChecker;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.base.bean.AdData;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.config.TorchConstants;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.launch.LaunchTracker;
import com.ak.torch.core.record.DownloadRecord;
import com.ak.torch.core.record.DownloadRecordStore;
import com.ak.torch.core.report.AdEventReport;
import com.ak.torch.core.report.ErrorEvent;
import com.ak.torch.core.storage.ActivationStore;
import com.ak.torch.core.task.update.CloudSwitchCache;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observer;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.cache.FileUtils;
import com.ak.base.context.AppContext;
import com.ak.base.digest.Md5Util;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.base.utils.NetUtils;
import com.ak.core.thread.TaskDispatcher;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Apk Download Manager.
 */
public class ApkDownloadManager implements Observer {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * instance visible to other threads.
     */
    private static volatile ApkDownloadManager instance;
    /**
     * Unit that checkUnInstallApk multiplies by the cloud switch notification_time. At one hour, a
     * switch value of 24 makes records older than 24 × 3,600,000 = 86,400,000 ms qualify.
     */
    @AJDebug(type = AJTag.INT, value = "60000")
    private static long intervalMs = 60 * 60 * 1000L;

    /**
     * Maps task id to download info. Engine messages, notification clicks and checkUnInstallApk
     * fill it, and it is handed to listeners on network and package-added events.
     */
    private ConcurrentHashMap<Integer, DownloadTaskInfo> notifyRecords = new ConcurrentHashMap<>();

    /**
     * Maps mark id to the bean of a download this manager started or re-tracked. findTask also
     * fills it from BeanFileCache on a miss. Engine messages for marks not in this map are not
     * dispatched.
     */
    ConcurrentHashMap<String, AbstractAdBean> taskByUrl = new ConcurrentHashMap<>();

    /**
     * Maps mark id to beans recorded by recordDownloadRequest or found uninstalled by
     * checkUnInstallApk. It is the fallback lookup when taskByUrl has no bean.
     */
    ConcurrentHashMap<String, AbstractAdBean> uninstalledTasks = new ConcurrentHashMap<>();
    /**
     * Set once in the constructor, notification handler first and listener holder second. Every
     * dispatch loop walks it in that order.
     */
    private ArrayList<ApkNotifier> listeners = new ArrayList<>();

    /**
     * Maps mark id to the ad ids sharing that download. The callback dispatcher reads it to tell
     * the ApkListener which ads progressed, paused, were cancelled or were deleted.
     */
    private final SetMap progressSets = new SetMap();
    /**
     * Receives the ad-id set of a mark id when notifyCancel runs, just before that set is dropped
     * from progressSets.
     */
    private final Map<String, Set<String>> unusedPkgSets = new ConcurrentHashMap<>();
    /**
     * Maps mark id to the ad ids that should hear completion. notifyFinish reads and then clears
     * the entry.
     */
    private final SetMap finishSets = new SetMap();
    private final NotificationHandler notificationHandler = new NotificationHandler(this);
    final ApkListenerHolder apkListenerHolder = new ApkListenerHolder(new ApkCallbackDispatcher());


    /**
     * Registering here means the singleton receives broadcasts, and engine messages for the
     * default source, from its first access on.
     */
    private ApkDownloadManager() {
        listeners.add(notificationHandler);
        listeners.add(apkListenerHolder);
        BroadcastObservable.getInstance().addObserver(this);
        // Sets the engine's global task limit to five as a side effect of first access.
        DownloadActions.maxTasks = 5;
        DownloadManager.getInstance().addObserverWithTags(this, DownloadActions.defaultSource);
    }

    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理通知广播
     */
    private void handleBroadcast(Intent intent) {
        // Handles only broadcasts addressed to this app's package. An intent with no package set
        // fails this check too.
        if (AppContext.getContext().getPackageName().equals(intent.getPackage())) {
            int taskId = intent.getIntExtra("notificationId", 0);
            String appLabel = "";
            if (intent.hasExtra("name")) {
                appLabel = intent.getStringExtra("name");
            }
            // Looks in the local map first, then asks the engine. An engine hit is stored so later
            // clicks on the same task skip the lookup.
            DownloadTaskInfo downloadInfo = notifyRecords.get(taskId);
            if (downloadInfo == null) {
                downloadInfo = DownloadManager.getInstance().findByTaskId(taskId);
                if (downloadInfo != null) {
                    notifyRecords.put(taskId, downloadInfo);
                }
            }
            if (null != downloadInfo) {
                // findTask can load the bean from the file cache. Request-only beans are tried
                // only when that also fails.
                AbstractAdBean ad = this.findTask(downloadInfo.getMarkId());
                if (ad != null) {
                    this.notifyStatus(intent.getAction(), taskId, appLabel, downloadInfo, ad);
                } else if (uninstalledTasks != null && uninstalledTasks.size() > 0) {
                    AbstractAdBean notInstallAd = uninstalledTasks.get(downloadInfo.getMarkId());
                    if (notInstallAd != null) {
                        this.notifyStatus(intent.getAction(), taskId, appLabel, downloadInfo, notInstallAd);
                    }
                }
            }
        }
    }

    /**
     * 分发下载过程通知消息
     *
     * @param msg           消息
     * @param fromFileCache 任务描述信息对象
     */
    final void dispatchUpdate(final DownloadMessage msg, final AbstractAdBean fromFileCache) {
        // When GlobalConfig.enableCache is off, the notification handler is skipped and only the
        // listener holder gets the message. The network and package-added loops use the same
        // filter.
        for (ApkNotifier notifier : listeners) {
            if (null != notifier && (GlobalConfig.enableCache || !(notifier instanceof NotificationHandler))) {
                notifier.onDownloadMessage(msg, fromFileCache);
            }
        }
    }

    /**
     * 启动下载进程
     */
    private void startDownload(AbstractAdBean fromFileCache, String appName, String packageName, String appIconUrl, String source, int adUniqueId) {
        // A null bean does nothing. The download state is reset to 0 and event 41 is sent before
        // the connectivity check, so both happen even offline, when no download starts.
        if (fromFileCache != null) {
            new AdEventReport(fromFileCache.getInfo(), 41, 0, adUniqueId).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
            fromFileCache.getData().setDownloadState(0);
            if (NetUtils.isConnected()) {
                AppContext.showToast("应用开始下载");
                // Passes the URL resolved from the ad data in doStartDownload's appName slot and
                // the bean's mark id as the task key.
                doStartDownload(fromFileCache, fromFileCache.getData().getDownloadUrl(appName), packageName, appIconUrl, fromFileCache.getData().getMarkId(), source);
            } else {
                AppContext.showToast("网络未链接");
            }
        }
    }

    /**
     * 真正启动下载进程
     */
    private void doStartDownload(AbstractAdBean fromFileCache, String appName, String packageName, String appIconUrl, String markId, String source) {
        synchronized (this) {
            // An empty URL only reports error 13060008 and registers nothing with the engine or
            // the maps.
            if (TextUtils.isEmpty(appName)) {
                new ErrorEvent(13060008, "download url empty").withSpaceId(fromFileCache.getRequestInfo().getAdSpaceId()).withSourceId(fromFileCache.getData().getSourceId()).report();
            } else {
                // The mark id of the returned task info keys taskByUrl, so later engine messages
                // for the task find this bean. The ad id joins the progress set for listener
                // callbacks.
                DownloadTaskInfo info = DownloadManager.getInstance().addTask(appName, fromFileCache.getData().getAdId(), PathManager.getApkDir(), "", packageName, appIconUrl, DownloadActions.defaultSource, markId, source, null);
                taskByUrl.put(info.getMarkId(), fromFileCache);
                progressSets.add(fromFileCache.getData().getMarkId(), fromFileCache.getData().getAdId());
                // A task id of -1 gets no start notification.
                if (info.getTaskId() != -1 && GlobalConfig.enableCache) {
                    notificationHandler.showStart(info.getTaskId(), info.getExtra());
                }
            }
        }
    }

    private void notifyStatus(String action, int taskId, String appName, DownloadTaskInfo downloadInfo, AbstractAdBean ad) {
        for (ApkNotifier notifier : listeners) {
            // Uses the same filter as dispatchUpdate, with one difference: a click on the
            // not-installed notification still reaches the notification handler when enableCache
            // is off.
            if (notifier != null && (GlobalConfig.enableCache || !(notifier instanceof NotificationHandler) || DownloadNotification.clickActionNotInstall.equals(action))) {
                notifier.onNotificationClick(action, taskId, appName, downloadInfo, ad);
            }
        }
    }

    /**
     * The first open after install reports event 61, calls onActivated and marks the ad id in
     * ActivationStore. Every later open reports event 65 instead.
     */
    private static void handleAppOpen(String adId, AbstractAdBean ad, int adUniqueId) {
        // 处理App激活信息
        if (ActivationStore.isFirstActivation(adId)) {
            // 需要记录激活数
            AkLog.debug("App激活:" + ad.getRequestInfo().getAdSpaceId() + "\n位置:" + ad.getRequestInfo().getIndex());
            new AdEventReport(ad.getInfo(), 61, 0, adUniqueId).withSpaceKey(ad.getRequestInfo().getKey()).withAdType(ad.getRequestInfo().getAdType()).send();
            ad.getData().onActivated();
            ActivationStore.markActivated(adId);
        } else {
            ad.getData().onOpened();
            new AdEventReport(ad.getInfo(), 65, 0, adUniqueId).withSpaceKey(ad.getRequestInfo().getKey()).withAdType(ad.getRequestInfo().getAdType()).send();
        }
    }

    /**
     * 尝试更新包名
     *
     * @param tempPkg  临时记录的包名
     * @param dbPkg    查询得到的包名
     * @param fromFile fromFile对象
     */
    private static void updateDownloadPath(String tempPkg, String dbPkg, AbstractAdBean fromFile) {
        // Overrides only with a non-empty queried name that differs from the stored one. The name
        // is written to both the data and info app records, and the file cache is refreshed so the
        // change persists.
        if (!TextUtils.isEmpty(dbPkg) && fromFile != null) {
            if (TextUtils.isEmpty(tempPkg) || !dbPkg.equals(tempPkg)) {
                fromFile.getData().getAppInfo().packageName = dbPkg;
                fromFile.getInfo().getAppInfo().packageName = dbPkg;
                BeanFileCache.refresh(fromFile);
            }
        }
    }

    private void onNetworkChanged(boolean isWifi) {
        for (ApkNotifier l : listeners) {
            if (null != l && (GlobalConfig.enableCache || !(l instanceof NotificationHandler))) {
                l.onNetworkChanged(isWifi, this.notifyRecords);
            }
        }
    }

    /**
     * Returns null when neither the map nor the file cache has the mark id. Misses are not
     * remembered, so each one reads the file cache again.
     */
    final AbstractAdBean findTask(final String markId) {
        AbstractAdBean fromFileCache = this.taskByUrl.get(markId);
        if (null == fromFileCache) {
            fromFileCache = BeanFileCache.load(markId);
            if (fromFileCache != null) {
                this.taskByUrl.put(markId, fromFileCache);
            }
        }
        return fromFileCache;
    }

    //取消下载
    public final void cancelDownload(AbstractAdBean bean) {
        synchronized (this) {
            // Cancels and reports event 44 with reason 2 only when the engine has a record for the
            // bean's mark id.
            DownloadTaskInfo downloadInfo = DownloadManager.getInstance().findByKey(bean.getData().getMarkId());
            if (null != downloadInfo) {
                DownloadManager.getInstance().cancel(downloadInfo);
                new AdEventReport(bean.getInfo(), 44, 0, 0).withSpaceKey(bean.getRequestInfo().getKey()).withReason(2).send();
            }
        }
    }

    /**
     * 设置 ApkListener
     *
     * @param l ApkListener
     */
    public final void setApkListener(ApkListener l) {
        this.apkListenerHolder.setListener(l);
    }

    // 如果appName为空则使用广告数据中记录的appName
    public final void installOrDownload(String adId, String appName, int adUniqueId) {
        // Holds the manager lock for the whole decision, and a bean missing from the file cache
        // does nothing. The checker's status picks the branch. Statuses 0, 4 and 5 fall through to
        // a fresh download, and 2 reports event 45 and then does the same. Status 1 re-tracks a
        // running task, 3 handles a finished file, 6 launches the app, and any other value
        // returns.
        synchronized (this) {
            AbstractAdBean fromFileCache = BeanFileCache.load(adId);
            if (fromFileCache != null) {
                AdData b = fromFileCache.getData();
                String appNameDb;
                // An empty appName argument means the name stored in the ad data is used.
                if (TextUtils.isEmpty(appName)) {
                    appNameDb = b.getAppInfo().appName;
                } else {
                    appNameDb = appName;
                }
                String packageNameDb = b.getAppInfo().packageName;
                String packageNameUrl = b.getAppInfo().packageNameUrl;
                String appIconUrl = b.getAppInfo().appIconUrl;
                String markId = b.getMarkId();
                switch (DownloadStatusChecker.checkStatus(markId, packageNameDb)) {
                    case 0:
                    case 4:
                    case 5:
                        break;
                    case 1: {
                        // 重建DownloadInfo的memory记录(mark)
                        DownloadTaskInfo downloadInfo = DownloadManager.getInstance().findByKey(markId);
                        if (null != downloadInfo && !TextUtils.isEmpty(downloadInfo.getExtra2()) && !taskByUrl.containsKey(downloadInfo.getMarkId())) {
                            // The prefs flag for the mark id lets events 41 and 42 be sent once
                            // per mark id, including across restarts, since the flag is persisted.
                            if (!PrefsUtils.getBoolean(AppContext.getContext(), fromFileCache.getData().getMarkId())) {
                                new AdEventReport(fromFileCache.getInfo(), 41, 0, 0).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
                                new AdEventReport(fromFileCache.getInfo(), 42, 0, 0).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
                                PrefsUtils.setBoolean(AppContext.getContext(), fromFileCache.getData().getMarkId());
                            }
                            taskByUrl.put(downloadInfo.getMarkId(), fromFileCache);
                            if (downloadInfo.getTaskId() != -1 && GlobalConfig.enableCache) {
                                notificationHandler.showRunning(downloadInfo.getTaskId(), downloadInfo.getExtra());
                            }
                        }
                        AppContext.showToast("正在下载" + (TextUtils.isEmpty(packageNameUrl) ? "" : ":" + packageNameUrl));
                        // Adds the ad id to both sets so it hears progress and completion of the
                        // shared download, then returns without starting anything.
                        progressSets.add(markId, adId);
                        finishSets.add(markId, adId);
                        return;
                    }
                    case 2:
                        new AdEventReport(fromFileCache.getInfo(), 45, 0, 0).withReason(4).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
                        break;
                    case 3: {
                        try {
                            // A finished status with no engine record returns silently.
                            DownloadTaskInfo downloadInfo = DownloadManager.getInstance().findByKey(markId);
                            if (null == downloadInfo) {
                                return;
                            }
                            updateDownloadPath(packageNameDb, downloadInfo.getPackageName(), fromFileCache);
                            // The path is the directory and the file name joined with no separator
                            // added.
                            final File file = new File(downloadInfo.getFilePath() + downloadInfo.getFileName());
                            finishSets.add(markId, adId);
                            // A file failing the MD5 check reports 13060012 and is downloaded
                            // again. finishSets already holds the ad id, so the new completion
                            // reaches the listener.
                            if (!FileUtils.checkMd5(file, downloadInfo.getAppMd5())) {
                                new ErrorEvent(13060012, "MD5校验失败")
                                        .withSourceId(b.getSourceId()).withSpaceId(fromFileCache.getRequestInfo().getAdSpaceId()).report();
                                startDownload(fromFileCache, appNameDb, packageNameDb, packageNameUrl, appIconUrl, adUniqueId);
                                return;
                            }
                            // An empty extra2 installs directly and returns before the download
                            // record is saved below.
                            if (TextUtils.isEmpty(downloadInfo.getExtra2())) {
                                apkListenerHolder.installApk(fromFileCache, downloadInfo, file, 1);
                                return;
                            } else {
                                // For a request-only task, the first install of a type-0 ad also
                                // sends events 41 and 42 and sets the prefs flag.
                                if (!PrefsUtils.getBoolean(AppContext.getContext(), fromFileCache.getData().getMarkId()) && fromFileCache.getRequestInfo().getAdType() == 0) {
                                    new AdEventReport(fromFileCache.getInfo(), 41, 0, 0).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
                                    new AdEventReport(fromFileCache.getInfo(), 42, 0, 0).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
                                    PrefsUtils.setBoolean(AppContext.getContext(), fromFileCache.getData().getMarkId());
                                    // With enableCache on, the install goes through the callback
                                    // holder. Otherwise the listener holder installs directly and
                                    // event 43 is sent here.
                                    if (GlobalConfig.enableCache) {
                                        int taskId = downloadInfo.getTaskId();
                                        ApkDownloadFinishCallbackHolder holder = new ApkDownloadFinishCallbackHolder(this, fromFileCache, downloadInfo, file);

                                        // When the device is connected and notifications are
                                        // available, a progress notification is animated for about
                                        // a second before installing. Otherwise the holder runs at
                                        // once.
                                        if (NetUtils.isConnected() && ApkInstaller.hasNotificationCompat()) {
                                            NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            DownloadNotification statusNotification = new DownloadNotification(taskId, packageNameUrl);
                                            nm.notify(statusNotification.getNotificationId(), statusNotification.getBuilder().build());
                                            // 短暂展示进度后再执行安装
                                            new CountDownTimer(1050L, 100L) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // The timer ticks every 100 ms over 1050 ms. With
                                                    // 525 ms left, progress is (1050 − 525) × 100 / 1050
                                                    // = 50.
                                                    int progress = (int) ((1050L - millisUntilFinished) * 100 / 1050L);
                                                    statusNotification.getBuilder().setProgress(100, progress, false);
                                                    nm.notify(statusNotification.getNotificationId(), statusNotification.getBuilder().build());
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Installing waits until the animation ends.
                                                    holder.execute();
                                                }
                                            }.start();
                                        } else {
                                            holder.execute();
                                        }
                                    } else {
                                        apkListenerHolder.installApk(fromFileCache, downloadInfo, file, 1);
                                        new AdEventReport(fromFileCache.getInfo(), 43, 0, 0).withSpaceKey(fromFileCache.getRequestInfo().getKey()).send();
                                    }
                                } else {
                                    // Runs when the flag is already set or the ad type is not 0:
                                    // install only, with no extra events.
                                    apkListenerHolder.installApk(fromFileCache, downloadInfo, file, 1);
                                }
                            }
                            // Only the request-only paths reach this save. It stores the package,
                            // ad id, extra4, task id and current time, which checkUnInstallApk
                            // later reads.
                            DownloadRecordStore.save(new DownloadRecord(downloadInfo.getPackageName(), fromFileCache.getData().getAdId(), downloadInfo.getExtra4(), downloadInfo.getTaskId(), System.currentTimeMillis()));
                            return;
                        } catch (Exception e) {
                            AkLog.logThrowable(e);
                            return;
                        }
                    }
                    case 6: {
                        // Tries the package name recorded by the engine first, then the one in the
                        // ad data. A successful launch counts an activation or open and notifies
                        // LaunchTracker.
                        DownloadTaskInfo downloadInfo = DownloadManager.getInstance().findByKey(markId);
                        if (null != downloadInfo && ApkInstaller.launchApp(downloadInfo.getPackageName())) {
                            updateDownloadPath(packageNameDb, downloadInfo.getPackageName(), fromFileCache);
                            handleAppOpen(adId, fromFileCache, adUniqueId);
                            LaunchTracker.getInstance().onAppLaunched();
                        } else {
                            // 开启应用
                            if (ApkInstaller.launchApp(packageNameDb)) {
                                handleAppOpen(adId, fromFileCache, adUniqueId);
                                LaunchTracker.getInstance().onAppLaunched();
                            } else {
                                // A disabled app only gets a toast. A launch failure for any other
                                // reason downloads the APK again.
                                if ((downloadInfo != null && ApkInstaller.isAppDisabled(downloadInfo.getPackageName())) || ApkInstaller.isAppDisabled(packageNameDb)) {
                                    AppContext.showToast("应用已被禁止启动");
                                } else {
                                    // 应用异常, 重新下载
                                    startDownload(fromFileCache, appNameDb, packageNameDb, packageNameUrl, appIconUrl, adUniqueId);
                                }
                            }
                        }
                        return;
                    }
                    default:
                        return;
                }
                // Reached for statuses 0, 2, 4 and 5. The ad id joins finishSets so it hears the
                // completion of the new download.
                startDownload(fromFileCache, appNameDb, packageNameDb, packageNameUrl, appIconUrl, adUniqueId);
                finishSets.add(markId, adId);
            }
        }
    }

    public final ApkListener getApkListener() {
        return this.apkListenerHolder.getListener();
    }

    // 删除下载
    public final void deleteDownload(AbstractAdBean bean) {
        synchronized (this) {
            // Removes only the engine record. None of this manager's maps change here.
            DownloadTaskInfo downloadInfo = DownloadManager.getInstance().findByKey(bean.getData().getMarkId());
            if (null != downloadInfo) {
                DownloadManager.getInstance().remove(downloadInfo);
            }
        }
    }

    public final void checkUnInstallApk() {
        try {
            AkLog.devDebug("checkUnInstallApk");
            // Collects the package names of records that produced a notification. Only those are
            // removed from the store at the end, so each one is notified once.
            final HashSet<String> message = new HashSet<>();
            for (JSONObject record : DownloadRecordStore.getAll().values()) {
                DownloadRecord dr = DownloadRecord.fromJson(record);
                File f = null;
                DownloadTaskInfo downloadTaskInfo = null;
                AkLog.devDebug("time:" + CloudSwitchCache.getSwitchInt("notification_time"));
                // A record qualifies only when it is older than notification_time times
                // intervalMs. Younger records, records with no engine entry, and records with a
                // bad file are skipped and stay in the store for a later check.
                if (System.currentTimeMillis() - dr.time > CloudSwitchCache.getSwitchInt("notification_time") * intervalMs) {
                    downloadTaskInfo = DownloadManager.getInstance().findByKey(dr.markId);
                    if (downloadTaskInfo != null) {
                        f = new File(downloadTaskInfo.getFilePath() + downloadTaskInfo.getFileName());
                        if (!f.exists() || !FileUtils.checkMd5(f, downloadTaskInfo.getAppMd5())) {
                            AkLog.devDebug("apk pkg not match");
                            continue;
                        }
                        // Stores the task info so a click on the not-installed notification can
                        // resolve it in handleBroadcast.
                        this.notifyRecords.put(downloadTaskInfo.getTaskId(), downloadTaskInfo);
                    } else {
                        AkLog.devDebug("no db record");
                        continue;
                    }
                } else {
                    AkLog.devDebug("time invalid");
                    continue;
                }
                // md5 stays empty if hashing throws.
                String md5 = "";
                try {
                    md5 = Md5Util.md5File(f);
                } catch (Throwable ignore) {

                }
                AbstractAdBean ad = BeanFileCache.load(dr.adId);
                ErrorEventHolder h = ErrorEventHolder.create(3, ad, md5);
                apkListenerHolder.notifyUninstalled(dr.packageName, ad, h);
                // Only request-only tasks (extra2 set) with a loadable bean go into
                // uninstalledTasks. An existing entry for the mark id is kept.
                if (!TextUtils.isEmpty(downloadTaskInfo.getExtra2()) && ad != null && !uninstalledTasks.containsKey(ad.getData().getMarkId())) {
                    uninstalledTasks.put(ad.getData().getMarkId(), ad);
                }
                // Uses a generic label when extra is empty. The notification is keyed by the task
                // id stored in the record.
                String msg = (TextUtils.isEmpty(downloadTaskInfo.getExtra()) ? "应用" : downloadTaskInfo.getExtra()) + "未安装，已下载完成，点击安装";
                notificationHandler.showNotInstalled(dr.taskId, msg);
                AkLog.devDebug("notice show..." + msg);
                message.add(dr.packageName);
            }
            DownloadRecordStore.removeAll(message);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    /**
     * Registers a download request without tracking its progress. It either adds a new engine task
     * flagged by extra2, or flags and retries an existing unfinished one.
     */
    public final void recordDownloadRequest(AbstractAdBean bean) {
        // 创建下载记录
        String appName = bean.getData().getAppInfo().appName;
        String packageName = bean.getData().getAppInfo().packageName;
        String packageNameUrl = bean.getData().getAppInfo().packageNameUrl;
        String appIconUrl = bean.getData().getAppInfo().appIconUrl;
        String markId = bean.getData().getMarkId();
        DownloadTaskInfo downloadInfo = DownloadManager.getInstance().findByKey(markId);
        if (null == downloadInfo) {
            // The record goes to the APK directory with extra2 "true", marking it as a
            // request-only task.
            DownloadManager.getInstance().addTask(appName, markId, PathManager.getApkDir(), "", packageName, packageNameUrl, DownloadActions.defaultSource, markId, appIconUrl, "true");
            // Keeps an earlier bean for the same mark id rather than replacing it.
            if (!uninstalledTasks.containsKey(markId)) {
                uninstalledTasks.put(markId, bean);
            }
        } else {
            // A finished task is left untouched.
            if (downloadInfo.getStatus() != TorchConstants.DownloadStatus.STATUS_FINISH) {
                downloadInfo.setExtra2("true");
                DownloadManager.getInstance().updateInfo(downloadInfo);
                // After the task is flagged and retried, one this manager was tracking is
                // untracked. Its bean, ad-id sets and notification are dropped, so progress stops
                // reaching listeners.
                DownloadManager.getInstance().retry(downloadInfo);
                /**
                 * 正在下载任务，需要做状态处理
                 */
                if (taskByUrl.containsKey(downloadInfo.getMarkId())) {
                    taskByUrl.remove(downloadInfo.getMarkId());
                    progressSets.remove(bean.getData().getMarkId());
                    finishSets.remove(bean.getData().getMarkId());
                    if (downloadInfo.getTaskId() != -1 && GlobalConfig.enableCache) {
                        notificationHandler.cancel(downloadInfo.getTaskId());
                    }
                }
                if (!uninstalledTasks.containsKey(markId)) {
                    uninstalledTasks.put(markId, bean);
                }
            }
        }
    }

    /**
     * The three getters return the live maps themselves, so callers share state with the callback
     * dispatcher.
     */
    public final SetMap getProgressSets() {
        return this.progressSets;
    }

    public final SetMap getFinishSets() {
        return this.finishSets;
    }

    public final Map<String, Set<String>> getUnusedPkgSets() {
        return this.unusedPkgSets;
    }

    /**
     * Turns engine events keyed by mark id into ApkListener calls that carry that mark's ad-id
     * set, mostly posted through AppContext.execute2. Pause, cancel and delete drop the progress
     * set they read, so later events for that mark carry none.
     */
    final class ApkCallbackDispatcher {
        WeakReference<ApkListener> listenerRef;
        private ApkDownloadManager outer = ApkDownloadManager.this;

        public final ApkListener getListener() {
            return this.listenerRef == null ? null : this.listenerRef.get();
        }

        public final void setListener(ApkListener listener) {
            // Stored as a weak reference, so a listener with no other strong reference can be
            // collected, after which getListener returns null.
            this.listenerRef = new WeakReference<>(listener);
        }

        public final void notifyStart(String tag) {
            if (this.listenerRef != null) {
                AppContext.execute2(new DownloadStartNotifier(this, this.outer.progressSets.get(tag)));
            }
        }

        public final void notifyProgress(String tag, final int progress) {
            if (this.listenerRef != null && listenerRef.get() != null) {
                final Set<String> appNames = this.outer.progressSets.get(tag);
                // Progress on the main thread is delivered synchronously; progress from any other
                // thread is posted.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    this.listenerRef.get().onApkDownloadProgress(appNames, progress);
                } else {
                    AppContext.execute2(new DownloadProgressNotifier(this, appNames, progress));
                }
            }
        }

        public final void notifyFinish(String tag, final String url) {
            if (this.listenerRef != null) {
                // Reads the finish set and then removes it, so the ad ids of a mark hear
                // completion once.
                final Set<String> appNames = this.outer.getFinishSets().get(tag);
                this.outer.finishSets.remove(tag);
                AppContext.execute2(new DownloadFinishNotifier(this, appNames, url));
            }
        }

        public final void notifyPause(String tag) {
            if (this.listenerRef != null) {
                final Set<String> appNames = this.outer.progressSets.get(tag);
                this.outer.progressSets.remove(tag);
                AppContext.execute2(new DownloadPauseNotifier(this, appNames));
            }
        }

        public final void notifyCancel(String tag) {
            if (this.listenerRef != null) {
                final Set<String> appNames = this.outer.progressSets.get(tag);
                this.outer.progressSets.remove(tag);
                this.outer.finishSets.remove(tag);
                // Saves the progress set to unusedPkgSets before it is dropped.
                this.outer.unusedPkgSets.put(tag, appNames);
                AppContext.execute2(new DownloadCancelNotifier(this, appNames));
            }
        }

        public final void notifyDelete(String tag) {
            if (this.listenerRef != null) {
                final Set<String> appNames = this.outer.progressSets.get(tag);
                this.outer.progressSets.remove(tag);
                this.outer.finishSets.remove(tag);
                AppContext.execute2(new DownloadDeleteNotifier(this, appNames));
            }
        }

        public final void notifyWait(String tag) {
            if (this.listenerRef != null) {
                AppContext.execute2(new DownloadWaitNotifier(this, this.outer.progressSets.get(tag)));
            }
        }

        public final void notifyReady(String tag) {
            if (this.listenerRef != null) {
                AppContext.execute2(new DownloadReadyNotifier(this, this.outer.progressSets.get(tag)));
            }
        }


    }

    @Override
    public boolean getSync() {
        return false;
    }

    @Override
    public void update(Observable o, EventData arg) {
        // Broadcasts cover package installs, connectivity changes and the five notification click
        // actions; any other action is ignored.
        if (o instanceof BroadcastObservable) {
            Intent intent = (Intent) arg.data;
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // ACTION_PACKAGE_ADDED carries a package: URI, so its scheme-specific part is the
                // package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                for (ApkNotifier l : listeners) {
                    if (null != l && (GlobalConfig.enableCache || !(l instanceof NotificationHandler))) {
                        l.onPackageAdded(packageName, this.notifyRecords);
                    }
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = AppContext.getConnectivityManager().getActiveNetworkInfo();
                // Only available Wi-Fi and mobile networks notify listeners; other network types
                // and lost connectivity are ignored.
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        this.onNetworkChanged(true);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        this.onNetworkChanged(false);
                    }
                }
            } else if (intent.getAction().equals(DownloadNotification.clickActionError)) {
                handleBroadcast(intent);
            } else if (intent.getAction().equals(DownloadNotification.clickActionFinish)) {
                handleBroadcast(intent);
            } else if (intent.getAction().equals(DownloadNotification.clickActionRunning)) {
                handleBroadcast(intent);
            } else if (intent.getAction().equals(DownloadNotification.clickActionPause)) {
                handleBroadcast(intent);
            } else if (intent.getAction().equals(DownloadNotification.clickActionNotInstall)) {
                handleBroadcast(intent);
            }
        } else if (o instanceof DownloadManager) {
            final DownloadMessage msg = (DownloadMessage) arg.data;
            DownloadTaskInfo downloadInfo = msg.taskInfo;
            if (null != downloadInfo) {
                // Every engine message refreshes the task id's entry, so notification clicks see
                // current info.
                notifyRecords.put(downloadInfo.getTaskId(), downloadInfo);
                // 6: 下载完成
                if (msg.type != 6) {
                    // Non-final messages reach listeners only when this manager tracks the mark
                    // id.
                    AbstractAdBean ad = taskByUrl.get(downloadInfo.getMarkId());
                    if (null != ad) {
                        dispatchUpdate(msg, ad);
                    }
                } else {
                    //下载完成，先校验文件再分发
                    final String apkFileName = downloadInfo.getFilePath();
                    final String fileName = downloadInfo.getFileName();
                    final File apkFile = new File(apkFileName + fileName);
                    // ad is null for downloads this manager does not track. The callback then
                    // looks in uninstalledTasks when caching.
                    final AbstractAdBean ad = taskByUrl.get(downloadInfo.getMarkId());
                    // The file check runs as its own task, and ApkDownloadFinishCallback continues
                    // on TaskDispatcher.MAIN with its Boolean result. arg and o are kept so a
                    // failure can come back into this method as a type 7 message.
                    TaskDispatcher.call(new ApkDownloadFinishCallbackTask("download_finish_1", apkFile, downloadInfo)).continueWith(new ApkDownloadFinishCallback(this, msg, ad, downloadInfo, apkFile, arg, o), TaskDispatcher.MAIN);
                }
            }
        }
    }
}
