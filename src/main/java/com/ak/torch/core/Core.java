/*
 * Holds the SDK's process-wide entry point: a lazily created singleton whose init sets the app
 * context and OAID, then, on the first call only, installs crash capture and logging, loads
 * modules and starts the background tasks in a fixed order. Most static helpers forward to
 * BeanFactory.invoke with a numeric code and cast its answer, so their result types depend on what
 * the factory returns for that code. The custom UI and id array are stored on the singleton for
 * other code to read back. setConfigHost and setLeaveAppListener write straight into GlobalConfig
 * and LeaveAppMonitor.
 */
package com.ak.torch.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.AkLog;
import com.ak.base.log.TagProvider;
import com.ak.base.utils.ApkInstaller;
import com.ak.base.utils.BatteryMonitor;
import com.ak.base.utils.LocationHelper;
import com.ak.download.DownloadActions;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.module.ModuleLoader;
import com.ak.torch.base.notify.NotificationConfig;
import com.ak.torch.base.oaid.OAIDUtil;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.factory.BeanFactory;
import com.ak.torch.core.init.CoreInitializer;
import com.ak.torch.core.job.InitJob;
import com.ak.torch.core.leave.LeaveAppMonitor;
import com.ak.torch.core.loader.splash.SplashInitializer;
import com.ak.torch.core.config.ProfileUploadTask;
import com.ak.torch.core.report.ReportDispatcher;
import com.ak.torch.core.logupload.LogReuploadTask;
import com.ak.torch.core.task.CacheCleanTask;
import com.ak.torch.core.task.CrashReporter;
import com.ak.torch.core.task.DeviceCollectorTask;
import com.ak.torch.core.task.StartupTask;
import com.ak.torch.core.task.update.CoreUpdateTask;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.shell.leave.LeaveAppListener;

@SuppressWarnings("WeakerAccess")
public class Core implements TagProvider {
    /**
     * Created on the first getInstance call; every caller shares it.
     */
    private static Core instance;
    /**
     * Set by the first init call; later init calls stop right after the context and OAID steps.
     */
    private boolean reInited = false;
    private TorchCustomUI customUI;
    private int[] customIds;

    private Core() { }

    /**
     * Checks instance once without the lock and again inside it, so concurrent first callers end
     * up with one Core.
     */
    public static Core getInstance() {
        if (instance == null) {
            synchronized (Core.class) {
                if (instance == null) {
                    instance = new Core();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards any arguments to the factory under one fixed code; what the result means is up to
     * the factory.
     */
    public static Object invokeCore(Object... obs) {
        return BeanFactory.getInstance().invoke(103002, obs);
    }

    @SuppressWarnings("unused")
    public static InnerActionUtil getInnerActionUtil(String key) {
        return (InnerActionUtil) BeanFactory.getInstance().invoke(103007, key);
    }

    public static Object dispatchCore(Object... objects) {
        return ReportDispatcher.dispatch(objects);
    }

    @Override
    public final String getSdkTag() {
        // Builds the log tag from the version name; for example, version 2.1 gives
        // "TORCH"_[2.1.3151]. An empty version or any throwable gives an empty tag.
        try {
            String version = GlobalConfig.getVersionName();
            if (!TextUtils.isEmpty(version)) {
                return "\"TORCH\"_[" + version + ".3151]";
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @SuppressWarnings("unused")
    public static void setConfigHost(final String host) {
        GlobalConfig.configHost = host;
    }

    /**
     * 初始化
     * @param context 应用上下文
     */
    public final void init(final Context context) {
        // 设置Context
        AppContext.init(context);
        // 初始化框架OAID
        OAIDUtil.getInstance().initOAID();
        // 多次初始化判断
        if (!reInited) {
            reInited = true;
        } else {
            // A repeat init still re-runs AppContext.init and initOAID above, but it logs and
            // skips everything below.
            AkLog.info("reInitSDK return");
            return;
        }
        // Crash capture and the tag provider are installed before any module loads, so failures
        // during loading are already tagged and caught.
        // 拦截崩溃
        CrashReporter.install();
        // 注册日志回调
        AkLog.setTagProvider(this);
        // The inspection dump is built only with logging enabled; a null context prints just a
        // null marker and skips the package, provider and activity checks.
        if (GlobalConfig.logEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(" \n-------------------SDK Runtime inspection start-------------------\n");
            if (context == null) {
                sb.append("[devContext] null\n");
            } else {
                sb.append("[devContext]").append(context).append("\n[package Name]").append(context.getPackageName()).append("\n");
                Context app = context.getApplicationContext();
                if (app == null) {
                    sb.append("[appContext] null\n");
                } else {
                    sb.append("[appContext]").append(app).append("\n[private file dir]").append(app.getFilesDir()).append("\n");
                }
                String at = ApkInstaller.getProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
                sb.append("[TorchProvider Authorities]").append(at).append("\n");
                sb.append("[TorchActivity is reg]").append(DownloadActions.isActivityRegistered("com.ak.torch.shell.landingpage.TorchActivity")).append("\n");
            }
            sb.append("-------------------SDK Runtime inspection end-------------------\n");
            AkLog.debug(sb.toString());
        }
        // 加载各模块
        ModuleLoader.getInstance();
        // Modules load before the debug-tools check and the log configuration below.
        ModuleLoader.loadModules();
        // 检测调试工具
        boolean debug = false;
        try {
            debug = ApkInstaller.isPackageInstalled("com.ak.debug.tools");
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }
        // Verbose logging is on if the tools package is installed or logging was enabled in
        // GlobalConfig; a package check that throws counts as not installed.
        boolean isDebug = debug || GlobalConfig.logEnabled;
        AkLog.configure(isDebug, GlobalConfig.debugMode);
        AkLog.info("isDebugModel:" + GlobalConfig.logEnabled + ",isTestAd:" + GlobalConfig.sdkReady + ",hasDebugTools:" + debug);
        // 设置下载组件路径
        DownloadActions.init("AKTorchDownload.db", "AKTorchDownload");
        // 系统通知包名设置
        NotificationConfig.setPackageName("torch");
        // The remaining steps run in this order on the calling thread, and ImageLoader is
        // initialized last with the context passed to init.
        GlobalConfig.getVersionName();
        GlobalConfig.getFingerPrint();
        LocationHelper.getInstance();
        LocationHelper.getLastKnownLocation("network");
        CoreUpdateTask.start();
        BatteryMonitor.getInstance();
        DeviceCollectorTask.start();
        CacheCleanTask.schedule();
        InitJob.start();
        ProfileUploadTask.start();
        LogReuploadTask.schedule();
        SplashInitializer.init();
        CoreInitializer.init();
        StartupTask.start();
        AkLog.info("initSDK");
        ImageLoader.init(context);
    }

    /**
     * The factory's answer is cast to boolean, so it must return a Boolean for this code.
     */
    public static boolean checkPair(final String mID, final String ak) {
        return (boolean) BeanFactory.getInstance().invoke(103005, mID, ak);
    }

    public static boolean checkQuad(final String mID,
                                    final String ak,
                                    final String adID,
                                    final String aKey) {
        // Same as checkPair, with the ad id and its key also passed to the factory.
        return (boolean) BeanFactory.getInstance().invoke(103006, mID, ak, adID, aKey);
    }

    public final void setCustomUI(final TorchCustomUI ui) {
        customUI = ui;
    }

    /**
     * The varargs array is kept as given, so getCustomIds returns that same array; a call with no
     * arguments stores an empty array.
     */
    public final void setCustomIds(final int... ids) {
        customIds = ids;
    }

    @SuppressWarnings("unused")
    public static void setLeaveAppListener(final LeaveAppListener listener) {
        // A null listener clears the monitor's listener; any other listener replaces it.
        if (listener != null) {
            LeaveAppMonitor.getInstance().setListener(listener);
        } else {
            LeaveAppMonitor.getInstance().setListener(null);
        }
    }

    public final int[] getCustomIds() {
        return customIds;
    }

    public final TorchCustomUI getCustomUI() {
        return customUI;
    }

    public static ActivityBridge getActivityBridge(int type) {
        // Type 4 goes to a different factory code than every other type; both results are cast to
        // ActivityBridge.
        if (type == 4) {
            return (ActivityBridge) BeanFactory.getInstance().invoke(8004, type);
        } else {
            return (ActivityBridge) BeanFactory.getInstance().invoke(103003, type);
        }
    }

    public static BridgeObject createVideoBridge(Activity activity, String token) {
        // The factory is asked for a player bridge only above API level 13, passing the activity,
        // the token and true. Otherwise a debug message is logged and null is returned, which
        // AppAd.getVideoView treats as no video view.
        if (Build.VERSION.SDK_INT > 13) {
            return (BridgeObject) BeanFactory.getInstance().invoke(103004, activity, token, true);
        } else {
            AkLog.debug("视频广告播放器仅支持 Android 4.0 及以上版本");
        }
        return null;
    }
}
