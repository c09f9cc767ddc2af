package com.ak.torch.core.task;

import com.ak.base.cache.FileUtils;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;
import com.ak.base.schedule.SingleRunTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.NetUtils;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.config.PathManager;

import org.json.JSONObject;

import java.io.File;

/**
 * Once a day, collects the device's profile (model, brand, system, screen, network, ids) into the
 * init folder's profile file, which ProfileUploadTask sends.
 */
public final class DeviceCollectorTask extends SingleRunTask {

    private DeviceCollectorTask() {
        super("device_collect", 24 * 3600 * 1000L);
        setInitialDelay(10);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new DeviceCollectorTask());
    }

    /**
     * The file that holds the collected profile.
     */
    public static File getProfileFile() {
        return new File(PathManager.getInitDir() + "device_profile.json");
    }

    @Override
    protected void doRun() {
        try {
            JSONObject profile = new JSONObject();
            profile.put("kind", "profile");
            profile.put("sdkv", GlobalConfig.getVersionName());
            profile.put("apppkg", AppContext.getContext().getPackageName());
            profile.put("model", DeviceInfo.getModel());
            profile.put("brand", DeviceInfo.getBrand());
            profile.put("osv", DeviceInfo.getRelease());
            profile.put("m2id", DeviceInfo.getUniqueId());
            profile.put("androidid", DeviceInfo.getAndroidIdHash());
            profile.put("cpu", DeviceInfo.getCpuCoreCount());
            profile.put("memory", DeviceInfo.getTotalMemoryMb());
            profile.put("net", NetUtils.getNetworkType());
            File file = getProfileFile();
            FileUtils.createFile(file);
            FileUtils.writeString(file, profile.toString());
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }
    }

    @Override
    protected String getBaseDir() {
        return PathManager.getSingleDir();
    }
}
