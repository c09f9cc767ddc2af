/*
 * Re-sends upload log records left on disk, every four hours and also on a connectivity broadcast
 * reporting Wi-Fi. Each run installs a fresh LogStore and collects the pending keys. It decodes
 * each key into the log JSON, a file path and an optional time and replace flag. It then deletes
 * the key from its file and hands the pair to LogUploader with ReuploadCallback. Records younger
 * than half an hour are skipped and left for a later run.
 */
package com.ak.torch.core.logupload;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.ak.base.cache.Codec;
import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.observer.Observer;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.log.AkLog;
import com.ak.base.schedule.SingleRunTask;
import com.ak.base.schedule.TaskScheduler;
import com.ak.base.utils.NetUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.log.LogUploader;
import com.lucan.ajtools.annotations.AJDebug;

import java.util.List;

public final class LogReuploadTask extends SingleRunTask implements Observer {

    @AJDebug
    private LogReuploadTask() {
        super("log_reupload_task", 14400000L); // 4小时
        setPeriod(14400000L);
        AkLog.debug("日志重新上传任务，启动");
        setInitialDelay(30000L); // 首次延迟30秒
        runForever();
    }

    public static void schedule() {
        TaskScheduler.getInstance().schedule(new LogReuploadTask());
    }

    @Override
    protected final void execute() {
        AkLog.debug("日志重新上传任务，轮询");
        // Registers itself for broadcasts on each execution so update can trigger extra runs.
        BroadcastObservable.getInstance().addObserver(this);
        super.execute();
    }

    @Override
    protected final void doRun() {
        AkLog.debug("日志重新上传任务，开始执行");
        LogCacheManager cacheManager = LogCacheManager.getInstance();
        // A new store re-reads today's date stamp and process name, so a run after the date
        // changes scans the new day's directory.
        cacheManager.setStore(new LogStore());
        cacheManager.isLogDirReady();
        List<String> keys = cacheManager.getPendingKeys();
        // A key that throws, for example on decoding or number parsing, ends the loop and leaves
        // the later keys for the next run.
        try {
            for (String key : keys) {
                // The decoded key has the form
                // json@@@@params@@@@path[@@@@params@@@@time@@@@params@@@@replace].
                String content = new String(Codec.decode(Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP)));
                String[] params = content.split("@@@@params@@@@");
                if (params == null || params.length < 2) {
                    continue;
                }
                String json = params[0];
                if (!LogKeys.isValid(json)) {
                    continue;
                }
                String filePath = params[1];
                boolean needReplace = true;
                // 记录时间距今不足半小时的，暂不重新上传
                if (params.length >= 4) {
                    long time = Long.parseLong(params[2]);
                    long cTime = TimeUtils.currentTimeMillis();
                    // A record stamped at T and seen at T + 1,000,000 ms is skipped, since
                    // 1,000,000 is below 1,800,000.
                    if (cTime < time + 1800000L) {
                        continue;
                    }
                    needReplace = Boolean.parseBoolean(params[3]);
                }
                // The key is removed from its file before the upload starts.
                LogCacheManager.getInstance().removeKey(key);
                AkLog.debug("日志重新上传任务，开始上传");
                new UploadTask(json, filePath).upload(needReplace);
            }
        } catch (Throwable e) {
            AkLog.logThrowable(e);
        }
    }

    @Override
    public final boolean getSync() {
        return false;
    }

    @Override
    protected final String getBaseDir() {
        return PathManager.getSingleDir();
    }

    @Override
    public final void update(final Observable o, final EventData what) {
        if (o instanceof BroadcastObservable) {
            Intent x = (Intent) what.data;
            if (x.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only connectivity changes that report Wi-Fi trigger an immediate run.
                if (NetUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                    doRun();
                }
            }
        }
    }

    final class UploadTask {
        private String json;
        private String filePath;

        public UploadTask(final String json, final String filePath) {
            this.json = json;
            this.filePath = filePath;
        }

        public final void upload(final boolean replace) {
            LogUploader.upload(json, filePath, replace, false, false, "", new ReuploadCallback());
        }
    }
}
