/*
 * Fetches the ad strategy for one space id and reports it through RequestCallback with a numeric
 * source code. request() stops early when GlobalConfig.sdkReady is set (code 6) or when
 * GlobalConfig.jsonCache has an in-memory entry (5). Next it serves the file cache if its save
 * time plus validity period has not passed (2). Otherwise it posts device and app details to the
 * server with this object as listener: onSuccess parses and caches the reply (1). Any failure,
 * non-zero code or unparsable reply falls back to the file cache, expired or not (3), or reports
 * null (4).
 */
package com.ak.torch.base.strategy;

import android.text.TextUtils;

import com.ak.base.cache.FileUtils;
import com.ak.base.context.AppContext;
import com.ak.base.http.DownloadListener;
import com.ak.base.http.HttpExecutor;
import com.ak.base.http.HttpRequest;
import com.ak.base.http.HttpPostTask;
import com.ak.base.http.HttpTask;
import com.ak.base.log.AkLog;
import com.ak.base.utils.ApkInstaller;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.DisplayUtils;
import com.ak.base.utils.NetUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyRequester implements DownloadListener {

    /**
     * An IOException yields the empty string, which parseStrategy turns into null, so callers
     * cannot tell a missing cache from an unreadable one.
     */
    private static String readCache(String spaceId) {
        String cacheStr = "";
        try {
            cacheStr = FileUtils.readString(new File(PathManager.getSlotTcFilePath(spaceId)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheStr;
    }

    private String spaceId;
    private int displayType;

    /**
     * Set just before the file-cache check; the elapsed times passed to the callback for codes 1,
     * 3 and 4 are measured from this value.
     */
    private long requestStartTime;
    /**
     * Stored only when a network request is started, so useLastCache delivers nothing if no
     * request has set it.
     */
    private RequestCallback callback;

    public StrategyRequester(String spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * Ignores the cache's validity window: any cached strategy that parses is returned with code
     * 3, otherwise null with code 4.
     */
    private void useLastCache() {
        StrategyConfig lastConfig = parseStrategy(readCache(spaceId));
        AkLog.debug("StrategyRequester useLast " + lastConfig);
        if (callback != null) {
            if (lastConfig != null)
                callback.onStrategyResult(lastConfig, 3, System.currentTimeMillis() - requestStartTime);
            else
                callback.onStrategyResult(null, 4, System.currentTimeMillis() - requestStartTime);
        }
    }

    /**
     * Returns null for an empty string, or when any required key is missing or of the wrong type
     * (such as time_out, spaces, or a space's pl_id, appkey, adcount, zjs_num or position),
     * because one exception discards the whole config. Optional keys fall back to defaults, e.g.
     * ro 1, zjs 0, zk 1.0.
     */
    private static StrategyConfig parseStrategy(String data) {
        StrategyConfig strategy = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                StrategyConfig parsed = new StrategyConfig();
                parsed.testIds = json.optJSONArray("testid");
                parsed.timeOut = json.getInt("time_out");
                parsed.finishSign = json.getInt("finish_sign");
                parsed.validityPeriod = json.getInt("validity_period");
                //离线数据才会存
                parsed.saveTime = json.optLong("save_time", 0);
                JSONArray spacesArray = json.getJSONArray("spaces");
                ArrayList<StrategyConfig.SpaceConfig> spaceConfigList = new ArrayList<>();
                for (int i = 0; i < spacesArray.length(); i++) {
                    JSONObject spaceObject = spacesArray.getJSONObject(i);
                    StrategyConfig.SpaceConfig sc = new StrategyConfig.SpaceConfig();
                    sc.plId = spaceObject.getInt("pl_id");
                    sc.appKey = spaceObject.getString("appkey");
                    sc.plSpaceId = spaceObject.getString("pl_spaceid");
                    sc.roFlag = spaceObject.optInt("ro", 1);
                    sc.zjsFlag = spaceObject.optInt("zjs", 0);
                    sc.timeOutMs = spaceObject.getInt("time_out");
                    sc.adCount = spaceObject.getInt("adcount");
                    sc.ext = spaceObject.optJSONObject("ext");
                    sc.discount = spaceObject.optDouble("zk", 1.0);
                    sc.zjsNum = spaceObject.getInt("zjs_num");
                    sc.maxThreshold = spaceObject.optInt("max_threshold", 0);
                    sc.position = spaceObject.getInt("position");
                    sc.finishSignSpace = spaceObject.getInt("finish_sign");
                    spaceConfigList.add(sc);
                }

                parsed.spaces = spaceConfigList;
                strategy = parsed;
            } catch (Exception e) {
                AkLog.error(e.getLocalizedMessage());
            }
        }
        return strategy;
    }

    /**
     * 请求体
     */
    private String buildRequestBody() {
        // If any exception occurs while the fields are collected, this empty string is left as the
        // body.
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pver", 1);
            jsonObject.put("agappkey", GlobalConfig.channel);
            jsonObject.put("apppkg", AppContext.getContext().getPackageName());
            jsonObject.put("appvint", ApkInstaller.getVersionCode(AppContext.getContext().getPackageName()));
            jsonObject.put("sdkv", GlobalConfig.getVersionName());
            jsonObject.put("sdkcorev", "3151");
            jsonObject.put("os", 1);
            jsonObject.put("imd5", DeviceInfo.getDeviceIdHash());
            jsonObject.put("net", NetUtils.getNetworkType());
            jsonObject.put("carrier", DeviceInfo.getOperatorCode());
            jsonObject.put("model", DeviceInfo.getModel());
            jsonObject.put("channelid", 7);
            jsonObject.put("androidid", DeviceInfo.getAndroidId());
            jsonObject.put("time", String.valueOf(TimeUtils.currentTimeMillis()));
            jsonObject.put("dip", DisplayUtils.getDensity());
            jsonObject.put("sw", DisplayUtils.getShortSide());
            jsonObject.put("fp", GlobalConfig.getFingerPrint());
            jsonObject.put("so", DisplayUtils.getOrientation());
            jsonObject.put("osv", DeviceInfo.getRelease());
            jsonObject.put("sh", DisplayUtils.getLongSide());
            jsonObject.put("m2id", DeviceInfo.getUniqueId());
            jsonObject.put("serialid", String.valueOf(DeviceInfo.getSerial()));
            jsonObject.put("bssid", NetUtils.getBssid());
            jsonObject.put("appname", ApkInstaller.getAppLabel(AppContext.getContext().getPackageName()));
            jsonObject.put("brand", String.valueOf(DeviceInfo.getBrand()));
            jsonObject.put("imsi", DeviceInfo.getImsi());
            jsonObject.put("osvint", DeviceInfo.getSdkVersion());
            jsonObject.put("agspaceid", spaceId);

            //判断当前能否接受投放
            jsonObject.put("isScreenLocked", DeviceInfo.isScreenLocked());
            jsonObject.put("oaid", DeviceInfo.getOaid());
            // Read when the body is built, so setDisplayType must be called before request;
            // otherwise the value is 0.
            jsonObject.put("displaytype", displayType);

            request = jsonObject.toString();
        } catch (Exception e) {
            AkLog.devThrowable(e);
        }
        return request;
    }

    public final void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public final void onSuccess(int requestCode, byte[] bytes) {
        AkLog.debug("StrategyRequester OnRequestListenerSuccess " + new String(bytes));
        try {
            JSONObject root = new JSONObject(new String(bytes));
            StrategyConfig config = null;
            // A missing or non-zero code leaves config null, and control falls through to the
            // cache fallback.
            if (root.optInt("code", -1) == 0) {
                JSONObject data = root.optJSONObject("data");
                //存个离线数据
                data.putOpt("save_time", System.currentTimeMillis());

                // The stamped data is parsed before it is written, so a reply that fails to parse
                // never replaces the cached copy.
                config = parseStrategy(data.toString());
                if (config != null)
                    writeCache(spaceId, data.toString());
            }
            if (config == null) {
                useLastCache();
            } else if (callback != null) {
                callback.onStrategyResult(config, 1, System.currentTimeMillis() - requestStartTime);
            }
        } catch (Exception e) {
            AkLog.debug("StrategyRequester OnRequestListenerSuccess " + e.getMessage());
            useLastCache();
        }
    }

    @Override
    public final void onStart(HttpTask httpTask) {
    }

    @Override
    public final void onFailure(HttpTask httpTask, int code) {
        AkLog.debug("StrategyRequester OnRequestListenerFailed " + code);
        useLastCache();
    }

    @Override
    public final void onException(HttpTask httpTask, Throwable throwable, String error) {
        AkLog.debug("StrategyRequester OnRequestListenerException " + error);
        useLastCache();
    }

    public final void request(RequestCallback callback) {
        // Checked first, so when this flag is set no mock, cache or network source is consulted.
        if (GlobalConfig.sdkReady) {
            AkLog.debug("StrategyRequester request test ad,not request strategy");
            callback.onStrategyResult(null, 6, 0);
            return;
        }

        StrategyConfig mockData = null;
        // An in-memory entry for this space takes priority over the file cache and is returned
        // with code 5 and zero elapsed time, whatever its save_time.
        JSONObject jsonObject = GlobalConfig.jsonCache.get(spaceId);
        if (jsonObject != null) {
            mockData = parseStrategy(jsonObject.toString());
        }
        AkLog.debug("StrategyRequester request mockData " + mockData);

        if (mockData != null) {
            callback.onStrategyResult(mockData, 5, 0);
            return;
        }

        requestStartTime = System.currentTimeMillis();

        StrategyConfig localConfig = parseStrategy(readCache(spaceId));
        AkLog.debug("StrategyRequester local  " + localConfig);

        if (localConfig != null) {
            AkLog.debug("StrategyRequester local  " + localConfig.saveTime + "  " + localConfig.validityPeriod);
        }

        // Example: saveTime 1,000,000 and validityPeriod 600,000 keep the cache valid through time
        // 1,600,000, so at 1,500,000 it is served with code 2 and no request is made.
        if (localConfig != null && (localConfig.saveTime + localConfig.validityPeriod >= System.currentTimeMillis())) {
            AkLog.debug("StrategyRequester request local valid ");
            callback.onStrategyResult(localConfig, 2, 0);
        } else {
            // Kept on the instance for the listener methods; a second request on the same object
            // before the reply arrives replaces it.
            this.callback = callback;
            AkLog.debug("StrategyRequester request getOnlineData ");
            // If building or submitting the task throws, the exception is only logged and the
            // stored callback is never invoked.
            try {
                HttpRequest request = new HttpRequest(GlobalConfig.getServerUrl("https://sdkrec.example/rec/v2"), buildRequestBody());
                request.setRetryCount(0);
                request.setConnectTimeout(3000);
                request.setReadTimeout(3000);
                HttpPostTask task = new HttpPostTask(request);
                task.setListener(this);
                HttpExecutor.getInstance().execute(task);
            } catch (Throwable t) {
                AkLog.logThrowable(t);
            }
        }
    }

    /**
     * Overwrites the per-space cache file; an IOException is only printed, so callers are not told
     * that the cache was not saved.
     */
    private static void writeCache(String spaceId, String dataStr) {
        try {
            FileUtils.writeString(new File(PathManager.getSlotTcFilePath(spaceId)), dataStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode names the source of config: 1 server reply, 2 fresh file cache, 3 file cache after
     * a failed request, 4 nothing available, 5 in-memory entry, 6 skipped because sdkReady is set.
     * requestTime is 0 except for codes 1, 3 and 4.
     */
    public interface RequestCallback {
        void onStrategyResult(StrategyConfig config, int errorCode, long requestTime);
    }
}
