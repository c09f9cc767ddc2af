/*
 * Handles one observed event for a semi-native adapter and turns it into TorchDownloadListener
 * calls. For a broadcast event, an intent of type package-added whose package matches the ad's
 * app_pkg produces onInstallCompleted. For a download-manager event, the message is kept only when
 * its task key equals the ad's mark id, and its type then selects the callback. Events from any
 * other observable are ignored, as are events that arrive after the adapter is collected or while
 * its listener is null.
 */
package com.ak.torch.comm.semi;

import android.content.Intent;

import com.ak.base.c.observer.EventData;
import com.ak.base.c.observer.Observable;
import com.ak.base.c.receiver.BroadcastObservable;
import com.ak.base.log.AkLog;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadMessage;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.core.ad.TorchNativeAd;

final class DownloadEventTask implements Runnable {
    private Observable event;
    private EventData payload;
    private ApiSemiNativeActAdapter.Observer observer;

    DownloadEventTask(ApiSemiNativeActAdapter.Observer observer, Observable event, EventData payload) {
        this.observer = observer;
        this.event = event;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Checked again here because the task runs after Observer.update has returned, and the
        // adapter, its ad data or its listener may be gone by then.
        if (observer.adapterRef == null || observer.adapterRef.get() == null || observer.adapterRef.get().adData == null || observer.adapterRef.get().downloadListener == null) {
            AkLog.debug("semi download update reference is null");
        } else {
            final ApiSemiNativeActAdapter adapter = observer.adapterRef.get();
            final TorchNativeAd ad = observer.adapterRef.get().adData;
            final TorchDownloadListener listener = observer.adapterRef.get().downloadListener;

            // 安装完毕事件
            if (event instanceof BroadcastObservable) {
                // For broadcasts the payload data is cast to Intent; a null intent, action or data
                // URI is skipped without a callback.
                Intent intent = (Intent) payload.data;
                if (intent != null && intent.getAction() != null && intent.getData() != null) {
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        String pkgName = intent.getData().getSchemeSpecificPart();
                        // For a package-added intent the scheme-specific part of the data URI is
                        // the package name; installs of any other package are ignored.
                        if (pkgName.equals(ad.getAPPInfo().optString("app_pkg"))) {
                            listener.onInstallCompleted(adapter, pkgName);
                        }
                    }
                }
            }
            // 应用下载事件
            else if (event instanceof DownloadManager) {
                // 强类型转换
                DownloadMessage msg = (DownloadMessage) payload.data;

                // 过滤出当前广告的事件
                if (msg.taskInfo.getKey().equals(ad.getINativeAdapter().getAdBean().getData().getMarkId())) {
                    // Types 2 to 7 map to start, pause, continue, progress, complete and failure;
                    // any other type falls through with no callback.
                    switch (msg.type) {
                        case 2:
                            // 开始下载
                            listener.onDownloadStart(adapter);
                            break;
                        case 3:
                            listener.onDownloadPaused(adapter);
                            break;
                        case 4:
                            listener.onDownloadContinued(adapter);
                            break;
                        case 5:
                            listener.onDownloadProgress(adapter, msg.progress);
                            break;
                        // 下载完成
                        case 6:
                            listener.onDownloadCompleted(adapter);
                            break;
                        // 下载失败
                        case 7:
                            listener.onDownloadFailed(adapter);
                            break;
                    }
                }
            }
        }
    }
}
