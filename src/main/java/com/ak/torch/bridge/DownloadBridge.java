/*
 * Maps download action codes onto DownloadHelper and the ApkDownloadManager singleton, using the
 * same lazily created singleton as the other bridges. Only action 103002 returns a value. The
 * other actions run for their side effects and return null, as do codes not listed.
 */
package com.ak.torch.bridge;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.download.DownloadHelper;
import com.ak.torch.download.extend.ApkDownloadManager;

/**
 * 功能描述 : 下载核心桥接
 */
public class DownloadBridge implements BridgeObject {
    private static volatile DownloadBridge instance;

    private DownloadBridge() {

    }

    public static DownloadBridge getInstance() {
        if (instance == null) {
            synchronized (DownloadBridge.class) {
                if (instance == null) {
                    instance = new DownloadBridge();
                }
            }
        }

        return instance;
    }

    @Override
    public Object invoke(int action, Object... params) {
        Object result = null;
        switch (action) {
            case 103002:
                result = DownloadHelper.download(params);
                break;
            // params[0] must be an AbstractAdBean for both the record action and the cancel
            // action.
            case 8002:
                ApkDownloadManager.getInstance().recordDownloadRequest((AbstractAdBean) params[0]);
                break;
            case 8003:
                ApkDownloadManager.getInstance().cancelDownload((AbstractAdBean) params[0]);
                break;
            case 8001:
                ApkDownloadManager.getInstance().checkUnInstallApk();
                break;
            // Passes the two strings from params[0] and params[1] with a fixed third argument of
            // 0.
            case 104001:
                ApkDownloadManager.getInstance().installOrDownload((String) params[0], (String) params[1], 0);
                break;
        }
        return result;
    }
}
