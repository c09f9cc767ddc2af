package com.alibaba.security.cloud.build;

import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import org.json.JSONObject;

/**
 * Tells the page how far the photo upload is: window.onUploadProgress(photoId, sent, total).
 */
public class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    public final PhotoUploadPlugin plugin;

    public UploadProgressCallback(PhotoUploadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        final IWVWebView webView = PhotoUploadPlugin.getWebView(plugin);
        if (webView == null) {
            return;
        }
        final String script = "window.onUploadProgress&&window.onUploadProgress("
                + JSONObject.quote(PhotoUploadPlugin.getPhotoId(plugin)) + "," + currentSize + "," + totalSize + ")";
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
