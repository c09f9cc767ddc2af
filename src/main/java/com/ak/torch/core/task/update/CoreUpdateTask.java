/*
 * Periodic task that posts app and device details to the core-update endpoint and stores the
 * answer. start schedules a new instance. doRun builds the parameters and hands an HttpPostTask to
 * HttpExecutor with this task as listener, so the result arrives in onSuccess, onFailure or
 * onException. onSuccess writes the "switch" object's DEFAULTCORE flag to the
 * "default_core_switch" preference and passes the object to CloudSwitchCache. Failures are
 * reported as ErrorEvent codes.
 */
package com.ak.torch.core.task.update;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.context.AppContext;
import com.ak.base.http.DownloadListener;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpRequest;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpTask;
import com.ak.base.log.AkLog;
import com.ak.base.schedule.SingleRunTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.base.utils.ApkInstaller;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.NetUtils;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.report.ErrorEvent;

import java.nio.charset.Charset;

import org.json.JSONObject;

public final class CoreUpdateTask extends SingleRunTask implements DownloadListener {

    private CoreUpdateTask() {
        // The second argument is 86,400,000, the number of milliseconds in 24 hours.
        super("core_update", 24 * 3600 * 1000);
        setInitialDelay(10);
    }

    private static void reportError(int errorCode, String message) {
        // Error codes are offset from 10010000, so an HTTP 404 becomes 10010404 and an exception,
        // reported with code 0, becomes 10010000.
        new ErrorEvent(10010000 + errorCode, message).report();
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new CoreUpdateTask());
    }

    @Override
    public final void onSuccess(int statusCode, byte[] body) {
        AkLog.devDebug("core update net task:success");
        try {
            CoreSwitchInfo coreSwitchInfo = new CoreSwitchInfo();
            // The body is decoded with the platform default charset, and a leading U+FEFF byte
            // order mark is removed so JSONObject can parse the text.
            String responseText = new String(body, Charset.defaultCharset());
            if (!TextUtils.isEmpty(responseText) && responseText.startsWith("\ufeff")) {
                responseText = responseText.substring(1);
            }
            JSONObject jsonObject = new JSONObject(responseText);
            JSONObject jObj = jsonObject.optJSONObject("switch");
            // When "switch" is missing, the null object is kept, default_core_switch is stored as
            // false, and CloudSwitchCache.saveSwitches leaves its cache untouched.
            coreSwitchInfo.setSwitchObject(jObj);
            if (jObj != null) {
                boolean bCUSBROWSER = jObj.optBoolean("CUSBROWSER");
                boolean bDEFAULTCORE = jObj.optBoolean("DEFAULTCORE");
                boolean bCORE = jObj.optBoolean("CORE");
                coreSwitchInfo.setDefaultCore(bDEFAULTCORE);
            }
            JSONObject obj2ObjUp = jsonObject.optJSONObject("update");
            if (obj2ObjUp != null) {
                String urlUp = obj2ObjUp.optString("sdk_url");
                String md5 = obj2ObjUp.optString("md5");
                int vUdx = obj2ObjUp.optInt("ver");
            }
            boolean defaultCore = coreSwitchInfo.getDefaultCore();
            SharedPreferences.Editor edit = TorchConfig.getPreferences().edit();
            edit.putBoolean("default_core_switch", defaultCore);
            // commit writes the preference synchronously, before the switches are passed on to
            // CloudSwitchCache.
            edit.commit();
            CloudSwitchCache.saveSwitches(coreSwitchInfo.getSwitchObject());
        } catch (Throwable e) {
            // Any parse or storage error, including a body that is not JSON, is reported as
            // 10012000 with the full stack trace.
            new ErrorEvent(10012000, Log.getStackTraceString(e)).report();
        }
    }

    @Override
    public final void onStart(HttpTask httpTask) {
    }

    @Override
    public final void onFailure(HttpTask httpTask, int statusCode) {
        AkLog.devDebug("core update net task:fail");
        reportError(statusCode, "OnRequestListenerFailed");
    }

    @Override
    public final void onException(HttpTask httpTask, Throwable throwable, String message) {
        reportError(0, "OnRequestListenerException:" + message);
    }

    @Override
    protected final void doRun() {
        try {
            AkLog.devDebug("core update net task:start");
            RequestParams params = new RequestParams();
            params.put("pver", 1);
            params.put("channelid", 7);
            // Application name, package and version fields describe the host app found through
            // AppContext, not the SDK.
            params.put("sdkv", GlobalConfig.getVersionName());
            params.put("sdkcorev", "3151");
            params.put("appname", ApkInstaller.getAppLabel(AppContext.getContext().getPackageName()));
            params.put("apppkg", AppContext.getContext().getPackageName());
            params.put("appv", ApkInstaller.getVersionName(AppContext.getContext().getPackageName()));
            params.put("appvc", ApkInstaller.getVersionCode(AppContext.getContext().getPackageName()));
            params.put("os", 1);
            params.put("osv", DeviceInfo.getRelease());
            params.put("imei", DeviceInfo.getDeviceId2());
            params.put("m2id", DeviceInfo.getUniqueId());
            params.put("model", DeviceInfo.getModel());
            params.put("brand", DeviceInfo.getBrand());
            params.put("net", NetUtils.getNetworkType());
            params.put("carrier", DeviceInfo.getOperatorCode());
            String paramsString = params.toString();
            HttpRequest httpRequest = new HttpRequest(GlobalConfig.getServerUrl("https://sdkcloud.example/core/update"), paramsString);
            // Allows one retry before onFailure or onException is called.
            httpRequest.setRetryCount(1);
            HttpPostTask httpRequestTask = new HttpPostTask(httpRequest);
            httpRequestTask.setListener(this);
            HttpExecutor.getInstance().execute(httpRequestTask);
        } catch (Throwable th) {
            // Exceptions while building or submitting the request are only logged, not reported as
            // an ErrorEvent, and no callback runs.
            AkLog.logThrowable(th);
        }
    }

    /**
     * 更新文件存储目录
     */
    @Override
    protected final String getBaseDir() {
        return PathManager.getSingleDir();
    }
}
