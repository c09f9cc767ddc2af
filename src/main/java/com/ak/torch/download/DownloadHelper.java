package com.ak.torch.download;

import com.ak.download.DownloadManager;
import com.ak.download.model.DownloadTaskInfo;
import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.download.extend.ApkDownloadManager;

/**
 * Download commands of the bridge (code 103002) for an ad key: 21 starts or resumes the ad's APK
 * download (params 21, the report source, the key), 22 pauses it (params 22, the key). Answers
 * whether the command was handed on.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    public static Object download(Object[] params) {
        if (params == null || params.length < 2 || !(params[0] instanceof Integer)) {
            return false;
        }
        int command = (Integer) params[0];
        String key = String.valueOf(params[params.length - 1]);
        switch (command) {
            case 21:
                int source = params.length > 2 && params[1] instanceof Integer ? (Integer) params[1] : 0;
                ApkDownloadManager.getInstance().installOrDownload(key, null, source);
                return true;
            case 22:
                AbstractAdBean bean = BeanFileCache.load(key);
                DownloadTaskInfo info = bean == null ? null : DownloadManager.getInstance().findByKey(bean.getData().getMarkId());
                return DownloadManager.getInstance().cancel(info);
            default:
                return false;
        }
    }
}
